package model;

/**
 * The logout call's body. The app reads nothing from it: the call's answer alone ends the login.
 */
public class LogoutResponse {
}
