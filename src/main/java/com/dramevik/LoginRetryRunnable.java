/*
 * Reruns the server check on the login activity; any exception is printed and swallowed so it does
 * not escape run.
 */
package com.dramevik;

class LoginRetryRunnable implements Runnable {
    final LoginActivity loginActivity;

    LoginRetryRunnable(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void run() {
        try {
            loginActivity.verifyUserWithServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
