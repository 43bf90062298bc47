package server;

/** For the tests alone: gives an account coins on a running stand-in, as a paid recharge would (nothing pays one here). */
public final class TestCoins {
	private TestCoins() {
	}

	public static void credit(StubServer server, String phone, int coins) {
		synchronized (server.api) {
			server.api.findUser(phone).coins += coins;
		}
	}
}
