/*
 * Fills the export report pages. The app calls one function per section with one string:
 * showCommonParam gets the 15 client details joined with "," (a comma inside a value arrives as
 * "_"), showRiskFactor gets ",band,text,text,text", the risk sections get one answer per factor
 * joined with ",", and the MSE sections get one entry per heading joined with "{@}" (an entry
 * is the ticked findings joined with ","). Values are HTML text (entities such as &#39;).
 */

var SECTION_LABELS = {
	common: ["Examiner", "Profession", "Client name", "Age", "Date of birth", "Gender",
		"Date of assessment", "Interview time", "Nationality", "Income source", "Marital status",
		"Current accommodation", "Interview setting", "Notes", "Risk band"],
	contextual: ["Significant recent losses", "Historical factors"],
	appearance: ["Age", "Height", "Build", "Accessibility", "Eye contact", "Clothing", "Cosmetic use",
		"Interpersonal"],
	psychomotor: ["Handedness", "Co-ordination / gait", "Motor activity"],
	stress: ["Anxiety", "Current stressors", "Current supports", "Coping skills", "Contributing factors"],
	affect: ["Mood state", "Affect", "Stability of affect", "Range of affect", "Neurovegetative symptoms"],
	speech: ["Conversation", "Rate of speech", "Flow of speech", "Intensity of volume", "Clarity",
		"Liveliness", "Quantity"],
	thought: ["Thought content", "Thought form", "Preoccupations", "Hallucinations", "Organisation"],
	sensorium: ["Orientation", "Personal recall", "Recall of historical events", "Memory",
		"Concentration", "Attention", "Intelligence", "Decision making", "Judgement", "Abstraction",
		"Reality testing", "Insight", "Consciousness"],
	social: ["Maturity", "Social judgement"],
	risk: ["Suicide", "Hostility"],
	general: ["Neglect", "Supports", "Maltreatment", "Drug / alcohol"],
	formulation: ["Presenting problem", "Secondary problems", "Risk (predisposing) factors",
		"Major (precipitating) stressors", "Protective factors", "Prognosis", "Prior treatments",
		"Treatment plan", "Additional comments"],
	notes: ["Contextual", "Appearance", "Psychomotor", "Stress and anxiety", "Affect and mood", "Speech",
		"Thought process", "Sensorium", "Social functioning", "Risk", "General"]
};

/** HTML text as plain text: entities are read, markup is shown as it is. */
function plainText(html) {
	var t = document.createElement("textarea");
	t.innerHTML = html;
	return t.value;
}

/** Writes label / value rows into the table with the given id. */
function fillTable(id, values, labels, format) {
	var table = document.getElementById(id);
	if (!table)
		return;
	table.innerHTML = "";
	for (var i = 0; i < values.length; i++) {
		var row = table.insertRow(-1);
		var label = row.insertCell(-1);
		label.className = "label";
		label.textContent = labels && labels[i] ? labels[i] : (i + 1) + ".";
		var value = row.insertCell(-1);
		var text = format(plainText(values[i]).trim());
		value.textContent = text === "" ? "\u2014" : text;
	}
}

function asIs(v) {
	return v;
}

/** A finding list "a,b" as "a, b". */
function findings(v) {
	return v.split(",").join(", ");
}

/** A risk answer: yes, no or not answered. */
function answer(v) {
	var a = v.toLowerCase();
	return a === "yes" || a === "true" ? "Yes" : a === "no" || a === "false" ? "No" : v;
}

function showCommonParam(s) {
	fillTable("common", s.split(","), SECTION_LABELS.common, function(v) {
		return v.replace(/_/g, ",");
	});
}

function showRiskFactor(s) {
	var box = document.getElementById("riskfactor");
	if (!box)
		return;
	var parts = s.split(",").map(function(p) { return plainText(p).replace(/_/g, ",").trim(); })
		.filter(function(p) { return p !== ""; });
	box.innerHTML = "";
	for (var i = 0; i < parts.length; i++) {
		var e = document.createElement(i === 0 ? "h3" : "p");
		e.textContent = parts[i];
		box.appendChild(e);
	}
}

function showRisk(id, s) {
	fillTable(id, s.split(","), null, answer);
}
function showDemographic(s) { showRisk("demographic", s); }
function showHistorical(s) { showRisk("historical", s); }
function showPredisposing(s) { showRisk("predisposing", s); }
function showBehave(s) { showRisk("behave", s); }
function showSymtom(s) { showRisk("symtom", s); }
function showIntent(s) { showRisk("intent", s); }

function showMental(id, s, format) {
	fillTable(id, s.split("{@}"), SECTION_LABELS[id], format);
}
function showContextualParam(s) { showMental("contextual", s, findings); }
function showAppearanceParam(s) { showMental("appearance", s, findings); }
function showPsychomotorParam(s) { showMental("psychomotor", s, findings); }
function showStressParam(s) { showMental("stress", s, findings); }
function showAffectParam(s) { showMental("affect", s, findings); }
function showSpeechParam(s) { showMental("speech", s, findings); }
function showThoughtParam(s) { showMental("thought", s, findings); }
function showSensoriumParam(s) { showMental("sensorium", s, findings); }
function showSocialParam(s) { showMental("social", s, findings); }
function showRiskParam(s) { showMental("risk", s, findings); }
function showGeneralParam(s) { showMental("general", s, findings); }
function showFormulationParam(s) { showMental("formulation", s, asIs); }
function showNotesParam(s) { showMental("notes", s, asIs); }
