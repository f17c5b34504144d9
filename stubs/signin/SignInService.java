// Stand-in for the bank's sign-in service (a sign-in service, not rebuilt here): it accepts any non-empty user id
// and password, and refuses an empty field with a message.
package signin;

public final class SignInService {

    private SignInService() {
    }

    public static Result signIn(String userId, String password) {
        if (userId == null || userId.trim().isEmpty()) {
            return new Result(false, "Enter your user ID.");
        }
        if (password == null || password.isEmpty()) {
            return new Result(false, "Enter your password.");
        }
        return new Result(true, "Signed in as " + userId.trim() + ".");
    }

    public static final class Result {
        private final boolean success;
        private final String message;

        Result(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
