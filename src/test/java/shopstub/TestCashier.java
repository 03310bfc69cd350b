package shopstub;

import shopstub.ShopData.CashRow;

/** Test-only customer side: confirms the newest pending scanned payment on the phone (the stand-in never pays by itself). */
public final class TestCashier {
    private TestCashier() {
    }

    public static void customerPaysLast(ShopServer server) {
        synchronized (server) {
            for (int i = server.cashRows.size() - 1; i >= 0; i--) {
                CashRow r = server.cashRows.get(i);
                if (!r.check && r.status == 0) {
                    r.status = 1;
                    return;
                }
            }
            throw new IllegalStateException("no pending scanned payment");
        }
    }
}
