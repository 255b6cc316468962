// Stand-in for the Facebook SDK's LoginResult (no members are used).
package com.facebook.login;

public class LoginResult {
}
