/*
 * Holds one language entry, made of a label, a name, a language name and a selected flag, each
 * readable and writable through its own getter and setter.
 */
package truth.or.dare.game.model;

public class LanguageModel {


    String Name, languageName, lanLable;


    private boolean isSelected;

    /**
     * The label comes first here, before the name and the language name, which is not the order in
     * which the fields are declared.
     */
    public LanguageModel(String lanLable, String name, String languageName, boolean isSelected) {

        this.Name = name;
        this.languageName = languageName;
        this.isSelected = isSelected;
        this.lanLable = lanLable;
    }

    public String getLanLable() {
        return lanLable;
    }

    public void setLanLable(String lanLable) {
        this.lanLable = lanLable;
    }

    /**
     * Leaves all three strings null and isSelected false until the setters are called.
     */
    public LanguageModel() {


    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
