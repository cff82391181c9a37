/*
 * Gson fills these package-private fields by name through reflection; a missing status reads as
 * false.
 */
package truth.or.dare.game.model;

/**
 * The feedback API's answer, read from JSON by Gson: {"status": true, "message": "..."}.
 */
public class FeedbackResponse {

    boolean status;
    String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
