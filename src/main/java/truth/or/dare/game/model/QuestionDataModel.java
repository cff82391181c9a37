/*
 * Mutable holder for one question, with every value kept as a string. The six-argument constructor
 * sets id, category, question, type, language and played. Gender and isAddQuestion start null and
 * are filled only through setters, and the empty constructor leaves everything null so that fields
 * can be filled one at a time.
 */
package truth.or.dare.game.model;

/**
 * One question. Type is "1" for truth and "2" for dare; played is "yes" or "no".
 */
public class QuestionDataModel {

    /**
     * Every value is a String, so checks against "1", "2", "yes" or "no" need equals rather than
     * ==.
     */
    String id, category, question, type, language, played, gender, isAddQuestion;

    public QuestionDataModel(String id, String category, String question, String type, String language, String played) {
        this.id = id;
        this.category = category;
        this.question = question;
        this.type = type;
        this.language = language;
        this.played = played;
    }

    public QuestionDataModel() {

    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIsAddQuestion() {
        return isAddQuestion;
    }

    public void setIsAddQuestion(String isAddQuestion) {
        this.isAddQuestion = isAddQuestion;
    }
}
