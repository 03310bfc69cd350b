/*
 * Sorts coupons for the current amount: usable ones first, ordered among themselves by
 * Tools.compareCoupon.
 */
package valrilio.shop.com.hyshop.tool;

import java.util.Comparator;

import valrilio.shop.com.hyshop.bean.CouponBean;

/*
 * 优惠券排序：按当前金额(分)，可用的券在前，可用的券中优惠多的在前
 */
public class QuickPayComparator implements Comparator<CouponBean> {
    private float amount;

    public QuickPayComparator(float amount) {
        this.amount = amount;
    }

    @Override
    public int compare(CouponBean one, CouponBean two) {
        boolean useOne = canUse(one), useTwo = canUse(two);
        // A usable coupon always sorts before an unusable one.
        if (useOne != useTwo) return useOne ? -1 : 1;
        // Unusable coupons compare as equal, so their relative order depends on the sort
        // algorithm.
        if (!useOne) return 0;
        //优惠后金额小的在前
        return Float.compare(Tools.compareCoupon(one, amount), Tools.compareCoupon(two, amount));
    }

    //满减、折扣券金额达到门槛可用；现金券金额大于面值可用；其他类型不设门槛
    private boolean canUse(CouponBean coupon) {
        String sortCode = coupon.getSortCode();
        if ("DISCOUNT_TICKET".equals(sortCode) || "DEU_TICKET".equals(sortCode)) {
            // The threshold is inclusive, so an amount of 1000 with a disPrice of 1000 counts as
            // usable.
            return amount >= coupon.getDisPrice();
        } else if ("CASH_TICKET".equals(sortCode)) {
            // Strictly greater, so an amount equal to the parsed face value does not qualify.
            return amount > Tools.parseFen(coupon.getPrice());
        }
        return true;
    }
}
