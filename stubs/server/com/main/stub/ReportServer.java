/*
 * Report server stand-in: a plain replacement for the maker's report and mail server, which can't be
 * had here. It answers the app's form POSTs under /mse_android/ on this machine, renders each posted
 * report into a PDF (Apache PDFBox) kept in <data folder>/reports, and instead of sending mail it
 * writes every message (To, Subject, body, attached PDF's path) as a file into <data folder>/outbox.
 * Point the app at it with -Dmse.server=<the printed URL>.
 */
package com.main.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/** The stand-in server: start it, read getUrl() and getOutbox(), stop it. */
public class ReportServer {

	private static final String BASE = "/mse_android/";
	private static final List<String> REPORTS = Arrays.asList("form.php", "sucide.php", "violence.php",
			"child.php", "sexual.php", "infographic.php");
	/** The pattern the app checks the examiner's e-mail with (android.util.Patterns.EMAIL_ADDRESS). */
	private static final Pattern EMAIL = Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
			+ "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
	/** The form of the names this server gives its reports. */
	private static final Pattern FILE_NAME = Pattern.compile("[a-z]+_[0-9a-f\\-]{36}\\.pdf");

	private static final float MARGIN = 50, SIZE = 10, LEADING = 14;
	private static final PDFont BOLD = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
	private static final PDFont REGULAR = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

	private final HttpServer server;
	private final File reports;
	private final File outbox;

	private ReportServer(int port, File dataDir) throws IOException {
		reports = new File(dataDir, "reports");
		outbox = new File(dataDir, "outbox");
		Files.createDirectories(reports.toPath());
		Files.createDirectories(outbox.toPath());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE, this::handle);
	}

	/** Starts a server on port (0: a free one) that keeps its reports and outbox under dataDir. */
	public static ReportServer start(int port, File dataDir) throws IOException {
		ReportServer s = new ReportServer(port, dataDir);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for the app's "mse.server" setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The folder the "mailed" messages are written to, one file each. */
	public File getOutbox() {
		return outbox;
	}

	public void stop() {
		server.stop(0);
	}

	/** Usage: ReportServer [port (8080)] [data folder (target/server)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "target/server");
		ReportServer s = start(port, dir);
		System.out.println("Report server stand-in listening; run the app with -Dmse.server=" + s.getUrl());
		System.out.println("Reports: " + s.reports.getAbsolutePath() + "  Outbox: " + s.outbox.getAbsolutePath());
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JsonObject reply;
		try {
			String endpoint = exchange.getRequestURI().getPath().substring(BASE.length());
			boolean known = endpoint.equals("forgot_password.php") || endpoint.equals("sent_mail.php")
					|| REPORTS.contains(endpoint);
			Map<String, String> form = null;
			if (!known) {
				status = 404;
				reply = error("Unknown endpoint " + endpoint);
			} else if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				reply = error("Only POST is answered");
			} else if ((form = readForm(exchange)) == null) {
				reply = error("Malformed form data");
			} else if (endpoint.equals("forgot_password.php")) {
				reply = forgotPassword(form);
			} else if (endpoint.equals("sent_mail.php")) {
				reply = sendMail(form);
			} else {
				reply = generate(endpoint, form);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = error("Server error: " + e);
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The url-encoded UTF-8 body as name to value, in first-seen order; a repeated name keeps its
	 * last value. Null when the body can't be decoded.
	 */
	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new LinkedHashMap<>();
		try {
			for (String pair : bytes.toString("UTF-8").split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
		return form;
	}

	private static String field(Map<String, String> form, String name) {
		String value = form.get(name);
		return value == null ? "" : value;
	}

	private static JsonObject reply(int errCode, String msg) {
		JsonObject json = new JsonObject();
		json.addProperty("err_code", errCode);
		json.addProperty("msg", msg);
		return json;
	}

	private static JsonObject error(String msg) {
		return reply(1, msg);
	}

	private JsonObject forgotPassword(Map<String, String> form) throws IOException {
		String email = field(form, "sender_email");
		if (!EMAIL.matcher(email).matches())
			return error("Invalid e-mail address");
		mail(email, "Your MSE passcode", "Dear " + field(form, "sender_name") + ",\n\nYour passcode is: "
				+ field(form, "password") + "\n", null);
		return reply(0, "Your passcode has been sent to " + email);
	}

	private JsonObject sendMail(Map<String, String> form) throws IOException {
		String email = field(form, "sender_email");
		String fileName = field(form, "file_name");
		if (!EMAIL.matcher(email).matches())
			return error("Invalid e-mail address");
		File pdf = new File(reports, fileName);
		if (!FILE_NAME.matcher(fileName).matches() || !pdf.isFile())
			return error("Unknown file_name");
		mail(email, field(form, "subject"), "Dear " + field(form, "sender_name") + ",\n\nAttached is your "
				+ field(form, "type") + " report.\n", pdf);
		return reply(0, "Mail sent to " + email);
	}

	/** Writes one message into the outbox. */
	private void mail(String to, String subject, String body, File attachment) throws IOException {
		StringBuilder message = new StringBuilder();
		message.append("To: ").append(to).append('\n');
		message.append("Subject: ").append(subject.replaceAll("[\\r\\n]+", " ")).append('\n');
		if (attachment != null)
			message.append("Attachment: ").append(attachment.getAbsolutePath()).append('\n');
		message.append('\n').append(body);
		File file = Files.createTempFile(outbox.toPath(), "mail-" + System.currentTimeMillis() + "-", ".txt").toFile();
		Files.write(file.toPath(), message.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject generate(String endpoint, Map<String, String> form) throws IOException {
		String kind = endpoint.substring(0, endpoint.length() - ".php".length());
		String fileName = kind + "_" + UUID.randomUUID() + ".pdf";
		String title = field(form, "email_subject");
		renderPdf(title.isEmpty() ? kind + " report" : title, form, new File(reports, fileName));
		JsonObject json = reply(0, "Report generated");
		json.addProperty("file_name", fileName);
		return json;
	}

	/** Writes every field, labelled, onto as many A4 pages as it takes. */
	private static void renderPdf(String title, Map<String, String> form, File file) throws IOException {
		try (PDDocument doc = new PDDocument()) {
			Writer w = new Writer(doc);
			w.text(BOLD, 14, 0, title);
			w.y -= LEADING;
			for (Map.Entry<String, String> e : form.entrySet()) {
				w.text(BOLD, SIZE, 0, e.getKey());
				w.text(REGULAR, SIZE, 15, e.getValue());
				w.y -= LEADING / 2;
			}
			w.close();
			doc.save(file);
		}
	}

	/** Places wrapped lines top-down, opening a new page when one is full. */
	private static class Writer {
		final PDDocument doc;
		final float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
		PDPageContentStream out;
		float y;

		Writer(PDDocument doc) {
			this.doc = doc;
		}

		/** Writes text indent points in from the margin, one or more lines for each of its lines. */
		void text(PDFont font, float size, float indent, String text) throws IOException {
			for (String paragraph : text.split("\\r\\n|\\r|\\n", -1))
				for (String line : wrap(font, size, showable(font, paragraph), width - indent))
					line(font, size, MARGIN + indent, line);
		}

		private void line(PDFont font, float size, float x, String text) throws IOException {
			if (out == null || y < MARGIN) {
				close();
				PDPage page = new PDPage(PDRectangle.A4);
				doc.addPage(page);
				out = new PDPageContentStream(doc, page);
				y = PDRectangle.A4.getHeight() - MARGIN;
			}
			out.beginText();
			out.setFont(font, size);
			out.newLineAtOffset(x, y);
			out.showText(text);
			out.endText();
			y -= LEADING;
		}

		void close() throws IOException {
			if (out != null)
				out.close();
			out = null;
		}
	}

	/** The text with each character the font can't show replaced by its plain letters, or '?'. */
	private static String showable(PDFont font, String text) {
		StringBuilder sb = new StringBuilder();
		text.replace('\t', ' ').codePoints().forEach(cp -> {
			String c = new String(Character.toChars(cp));
			if (canShow(font, c)) {
				sb.append(c);
				return;
			}
			String plain = Normalizer.normalize(c, Normalizer.Form.NFKD).replaceAll("\\p{M}", "");
			sb.append(!plain.isEmpty() && canShow(font, plain) ? plain : Character.isISOControl(cp) ? "" : "?");
		});
		return sb.toString();
	}

	private static boolean canShow(PDFont font, String s) {
		try {
			font.encode(s);
			return true;
		} catch (IllegalArgumentException | IOException e) {
			return false;
		}
	}

	/** Splits text into lines no wider than width, at spaces, or inside a word longer than a line. */
	private static List<String> wrap(PDFont font, float size, String text, float width) throws IOException {
		List<String> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.split(" ")) {
			String candidate = line.length() == 0 ? word : line + " " + word;
			if (width(font, size, candidate) <= width) {
				line.setLength(0);
				line.append(candidate);
				continue;
			}
			if (line.length() > 0)
				lines.add(line.toString());
			line.setLength(0);
			for (char ch : word.toCharArray()) {
				if (line.length() > 0 && width(font, size, line.toString() + ch) > width) {
					lines.add(line.toString());
					line.setLength(0);
				}
				line.append(ch);
			}
		}
		lines.add(line.toString());
		return lines;
	}

	private static float width(PDFont font, float size, String s) throws IOException {
		return font.getStringWidth(s) / 1000 * size;
	}
}
