package billing;

/**
 * Stand-in for the app store's billing service, which can't be had here: no purchase is made, and
 * every request is answered unpaid. Only a test's own call to answerPaid changes the answer.
 */
public class Billing {
	public interface Listener {
		void onResult(boolean paid);
	}

	private static boolean paid;

	public static void answerPaid(boolean paid) {
		Billing.paid = paid;
	}

	public static void purchase(float price, Listener listener) {
		listener.onResult(paid);
	}
}
