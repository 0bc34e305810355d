package model;

public enum OsType {
    Android("A");

    public final String value;

    OsType(String value) {
        this.value = value;
    }

    /**
     * The os code the app sends to the API.
     */
    public String getValue() {
        return value;
    }
}
