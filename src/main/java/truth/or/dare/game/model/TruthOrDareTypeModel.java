/*
 * Holds one category card: a drawable resource id, title, description and numeric category id,
 * fixed at construction, plus a selection flag that the four-argument constructor leaves false and
 * setSelect can change.
 */
package truth.or.dare.game.model;

/**
 * One category: its image resource, title, description, id and whether it is selected.
 */
public class TruthOrDareTypeModel {

    int image;
    String title, discription;
    int categoryId;
    private boolean isSelect;

    public TruthOrDareTypeModel(int image, String title, String discription, int categoryId) {
        this.image = image;
        this.title = title;
        this.discription = discription;
        this.categoryId = categoryId;
    }

    /**
     * Chains to the four-argument constructor and then sets the flag, so both constructors fill
     * the same fields.
     */
    public TruthOrDareTypeModel(int image, String title, String discription, int categoryId, boolean isSelect) {
        this(image, title, discription, categoryId);
        this.isSelect = isSelect;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscription() {
        return discription;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
