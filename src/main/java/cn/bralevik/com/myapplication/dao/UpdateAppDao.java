/*
 * Holds one record with identifiers, a name, an author, a version, a description, two path
 * strings, several time fields and an Enabled flag. Type, Length and the three time fields are
 * declared as Object, so whatever value is stored comes back unchanged, and callers must check its
 * runtime type before casting. Every accessor simply stores or returns its field, with no
 * validation.
 */
package cn.bralevik.com.myapplication.dao;

public class UpdateAppDao {

    /**
     * A dollar sign is legal in a Java identifier, and the accessors keep it, as get$id and
     * set$id.
     */
    private String $id;
    private String PackageID;
    private Object Type;
    private String Name;
    private String Author;
    private String Version;
    private String Desc;
    private String Path;
    private Object UpdateTime;
    private Object AddTime;
    private Object ModifyTime;
    /**
     * Length is an Object rather than a number, so getLength can hand back null or an object of
     * any class.
     */
    private Object Length;
    /**
     * Primitive boolean, false until set, and read through isEnabled().
     */
    private boolean Enabled;
    private String Path2;

    public Object getLength() {
        return Length;
    }

    /**
     * Assigns without this because the parameter is spelled with a lower-case first letter.
     */
    public void setLength(Object length) {
        Length = length;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String PackageID) {
        this.PackageID = PackageID;
    }

    public Object getType() {
        return Type;
    }

    public void setType(Object Type) {
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public Object getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(Object UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public Object getAddTime() {
        return AddTime;
    }

    public void setAddTime(Object AddTime) {
        this.AddTime = AddTime;
    }

    public Object getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(Object ModifyTime) {
        this.ModifyTime = ModifyTime;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean Enabled) {
        this.Enabled = Enabled;
    }

    public String getPath2() {
        return Path2;
    }

    /**
     * Same pattern: the lower-case parameter path2 lets the field Path2 be assigned without this.
     */
    public void setPath2(String path2) {
        Path2 = path2;
    }


}
