// Stand-in for the shop and cashier backends of the HyShop app: seed data (read from data.json) and in-memory state.
package shopstub;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class ShopData {

    // ---- seed data, field names = keys of data.json ----
    static class Data {
        Version version; Welcome welcome; Postage postage; Wx wx;
        String sendTime, ruleInfo;
        List<Banner> banners; List<Subject> subjects; List<Brand> brands; List<Topic> topics;
        List<Integer> recommend; List<String> hotWords; List<Goods> goods;
        List<Merchant> merchants; List<Station> stations; List<Ad> stationAds;
        List<HotCity> hotCities; List<City> cities; List<Area> areas;
        List<CouponKind> couponKinds; List<PayWay> payWays;
    }
    static class Version { String version, min, content, file; }
    static class Welcome { int points; List<List<Integer>> coupons; }
    static class Postage { int free, fee; }
    static class Wx { String appId, partnerId, key; }
    static class Banner { String pic, actUrl, goodsId; }
    static class Subject { String id, title, icon; }
    static class Brand { String id, name, icon; }
    static class Topic { String id, title, pic; List<Integer> goods; }
    static class Goods {
        int id, subject, mer; Integer offer;
        String name, brand, market, desc;
        List<String> pics; List<AttrClass> classes; List<List<String>> skus, std, labels; List<Judge> judges;
        transient List<Sku> skuList = new ArrayList<>();
    }
    static class Judge { String name, icon, star, content, favorite; List<String> pics; }
    static class AttrClass { String name; List<List<String>> attrs; }
    static class Merchant { int num; String name; }
    static class Station {
        int id, mer, star; double x, y;
        String name, address, pro, city, dis, time, pic, goodsId, discount, discountDesc;
        List<List<String>> guns; List<Voucher> vouchers;
    }
    static class Voucher { String goodsId, name, time, pic; int price, market; }
    static class Ad { String pic, skipUrl; }
    static class HotCity { String name, pic; }
    static class City { String id, name, sort; }
    static class Area { String id, name; List<Area> children; }
    static class CouponKind { int id, price, discount, disPrice; String sortCode, name, useLimit; }
    static class PayWay { int id; String name, pic; }

    // ---- state ----
    static class Sku { int id, price; Goods goods; String attrids, desc; }
    static class User {
        String mobile, password, inviteCode = "";
        int points;
        List<Address> addresses = new ArrayList<>();
        List<CartLine> cart = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
    }
    static class Address { String id, name, mobile, provinceId, cityId, districtId, address, region; boolean def; }
    static class CartLine { int id, num; Sku sku; boolean sel = true; }
    static class Coupon {
        int id, price, status = 1; long start, end;
        String code, name, orderId; CouponKind kind; User owner;
    }
    static class Order {
        String id, orderNo, totalOrderNo, type, contract, tel, address, issuedCode = "";
        int status = 1, sendStatus = 1, price, post, points, coupon, pay;
        long date; User user; Coupon usedCoupon; Voucher voucher;
        List<Item> items = new ArrayList<>();
    }
    static class Item { String name, desc, pic, goodsType, postName = "", postNo = ""; int price, num; }
    static class Cashier { int token; String mobile, company; }
    static class CashRow { int id, price, status; long time; String orderId; boolean check; Cashier cashier; }

    static Data load(String path) throws java.io.IOException {
        List<String> tries = new ArrayList<>();
        if (path != null) {
            try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(r, Data.class);
            }
        }
        if (System.getProperty("shopstub.data") != null) tries.add(System.getProperty("shopstub.data"));
        tries.add("stubs/server/data.json");
        tries.add("data.json");
        for (String t : tries) {
            Path p = Paths.get(t);
            if (Files.isRegularFile(p)) {
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    return new Gson().fromJson(r, Data.class);
                }
            }
        }
        InputStream in = ShopData.class.getResourceAsStream("/data.json");
        if (in == null) throw new java.io.FileNotFoundException("data.json not found, tried " + tries);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Data.class);
        }
    }
}
