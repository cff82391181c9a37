/*
 * Holds a player's name and score; the empty constructor leaves the name null and the score 0, and
 * after construction only the name can change.
 */
package truth.or.dare.game.model;

/**
 * A player's name and score in the current game.
 */
public class PlayerModel {

    String name;
    int score;

    public PlayerModel(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public PlayerModel() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }
}
