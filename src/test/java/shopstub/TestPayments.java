package shopstub;

import shopstub.ShopData.Coupon;
import shopstub.ShopData.Order;

/** Test-only back office: plays the payment provider reporting an order paid (the stand-in never pays by itself). */
public final class TestPayments {
    private TestPayments() {
    }

    public static void payOrder(ShopServer server, String orderId) {
        synchronized (server) {
            Order o = server.orders.get(orderId);
            if (o == null || o.status != 1) throw new IllegalStateException("no unpaid order " + orderId);
            o.status = "1".equals(o.type) ? 2 : 5;
            o.user.points += o.pay / 100;
            if (o.voucher != null) {
                Coupon c = server.issue(o.user, null, o.voucher.name, o.voucher.market, 90);
                c.orderId = o.id;
                o.issuedCode = c.code;
            }
        }
    }
}
