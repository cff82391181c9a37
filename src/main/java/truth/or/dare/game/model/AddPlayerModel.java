/*
 * Holds a player entered before a game; all three fields are set only in the constructor, and
 * title and gender are read back through getters.
 */
package truth.or.dare.game.model;

/**
 * One player added before a game: name, gender ("Male" or "Female") and a score string.
 */
public class AddPlayerModel {

    String title, gender, score;

    public AddPlayerModel(String title, String gender, String score) {
        this.title = title;
        this.gender = gender;
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public String getGender() {
        return gender;
    }
}
