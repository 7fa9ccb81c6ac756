package com.main.mse;

import com.main.commonutils.Utils;

/**
 * Static score formulas over raw question sums. Inputs are not range-checked, and negative sums
 * give negative scores.
 */
public class PatientHealthScoreAlgo
{

    /************** Calculate Body Mass Index *************/
    /*
     * BMI = weight (lbs) / height (inch)^2 * 703, rounded to 2 decimals
     */
    public static float bodyMassIndexScore(int height_in_inch, int height_in_cm, int weight_in_Lbs, int weight_in_kilo)
    {
        // Example: 70 in and 154 lbs gives 4900, and 154 / 4900 * 703 = 22.094..., returned as
        // 22.09. A height of 0 makes the divisor 0 and the result Infinity, or NaN if the weight
        // is also 0.
        float squreOfHeightInch = (float) Math.pow(height_in_inch, 2);

        // The float divisor promotes weight_in_Lbs, so this is not integer division.
        float BMI = weight_in_Lbs / squreOfHeightInch * 703f;

        return Utils.precision(2, BMI);
    }

    /************** Calculate Physical Health Score *************/

    /**
     * for caclualtion of this score, first find out the sum of all questions scores of section1 then simply multiply it by 10
     */
    public static int physicalHealthScore(int fullQuestionScore)
    {
        int physicalHealthScore = 0;

        physicalHealthScore = fullQuestionScore * 10;

        return physicalHealthScore;
    }

    /************** Calculate Mental Health Score *************/
    /**
     * for caclualtion of this score, first find out the sum of all questions scores of section 2 then simply multiply it by 10
     */
    public static int mentalHealthScore(int fullQuestionScore)
    {
        int mentalHealthScore = 0;

        mentalHealthScore = fullQuestionScore * 10;

        return mentalHealthScore;
    }

    /************** Calculate Social Health Score *************/
    /**
     * for caclualtion of this score, first find out the sum of all questions scores of section 3 then simply multiply it by 10
     */
    public static int socialHealthScore(int fullQuestionScore)
    {
        int socialHealthScore = 0;
        socialHealthScore = fullQuestionScore * 10;
        return socialHealthScore;
    }

    /************** Calculate General Health Score *************/
    /*
     * General Health Score= Calculate Average (Score Physical, Mental,Social)
     */

    public static int generalHealthScore(int physicalHealthScore, int mentalHealthScore, int socialHealthScore)
    {
        int sumTotal = physicalHealthScore + mentalHealthScore + socialHealthScore;
        // Integer division truncates: 70 + 80 + 85 = 235 gives 78, not 78.33.
        int generalHealthScore = sumTotal / 3;
        return generalHealthScore;
    }

    /************** Calculate Perceived Health Score *************/
    /*
     * Perceived Health Score= Multiply Question Score with 50
     */
    public static int preceivedHealthScore(int question1Score)
    {
        // A question score of 2 gives 100.
        int preceivedHealthScore = 50 * question1Score;
        return preceivedHealthScore;
    }

    /************** Calculate Self-Esteem Score *************/
    /*
     * Self-Esteem Score= Multiply ( Sum Of All Questions ) with 10
     */

    public static int seltEsteemHealthScore(int fullQuestionScore)
    {
        int seltEsteemHealthScore = 0;
        seltEsteemHealthScore = fullQuestionScore * 10;
        return seltEsteemHealthScore;
    }

    /************** Calculate Misuse Score *************/
    /*
     * Misuse Score= Multiply ( Sum Of All Questions ) with 50
     */

    public static int misuseHealthScore(int fullQuestionScore)
    {
        int misuseHealthScore = 0;

        misuseHealthScore = fullQuestionScore * 50;

        return misuseHealthScore;
    }

    /************** Calculate Self-harm Score *************/
    /*
     * Self-harm Score= Multiply ( Sum Of All Questions ) with 50
     */

    public static int selfHarmHealthScore(int fullQuestionScore)
    {
        int selfHarmHealthScore = 0;

        selfHarmHealthScore = fullQuestionScore * 50;

        return selfHarmHealthScore;
    }

    /************** Calculate Psychotic Score *************/
    /*
     * Psychotic Score= Multiply ( Sum Of All Questions ) with 25
     */

    public static int psychoHealthScore(int fullQuestionScore)
    {
        int psychoHealthScore = 0;
        psychoHealthScore = fullQuestionScore * 25;
        return psychoHealthScore;
    }

    /************** Calculate anxiety Score *************/
    /*
     * Anxiety Score= Multiply ( Sum Of All Questions ) with 8.333
     */

    public static int anxietyScore(int fullQuestionScore)
    {
        int anxietyScore = 0;
        // The cast truncates: a sum of 12 gives 99.996 and returns 99.
        anxietyScore = (int) (fullQuestionScore * 8.333);
        return anxietyScore;
    }

    /************** Calculate Depression Score *************/
    /*
     * Depression Score= Multiply ( Sum Of All Questions ) with 10
     */

    public static int depressionScore(int fullQuestionScore)
    {
        int depressionScore = 0;
        depressionScore = fullQuestionScore * 10;
        return depressionScore;
    }

    /************** Calculate Anxiety &Depression Score *************/
    /*
     * Anxiety & Depression Score= Multiply ( Sum Of All Questions ) with 7.143
     */
    public static int anxiety_depressionScore(int fullQuestionScore)
    {
        int anxiety_depressionScore = 0;
        // The cast truncates: 14 gives 100.002 and returns 100, and 7 gives 50.001 and returns 50.
        anxiety_depressionScore = (int) (fullQuestionScore * 7.143);
        return anxiety_depressionScore;
    }

    /************** Calculate Pain in last month Score *************/
    /*
     * Pain Score= Multiply ( Sum Of All Questions ) with 50
     */

    public static int painScore(int fullQuestionScore)
    {
        int painScore = 0;
        painScore = fullQuestionScore * 50;
        return painScore;
    }

    /************** Calculate Disability caused by pain last month Score *************/
    /*
     * Disability Score= Multiply ( Sum Of All Questions ) with 50
     */

    public static int disabilityScore(int fullQuestionScore)
    {
        int disibilityScore = 0;
        disibilityScore = fullQuestionScore * 50;
        return disibilityScore;
    }

}
