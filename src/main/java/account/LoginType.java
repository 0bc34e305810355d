package account;

/**
 * The login types that the user info call answers with as user_type.
 */
public enum LoginType {
    FenteRio("fenterio"),
    Naver("naver"),
    Facebook("facebook"),
    Apple("apple"),
    Kakao("kakao");

    public final String value;

    LoginType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
