// Part of the stand-in for the rental backend (it commands the cars and can't be had here): its state and rules.
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The state and the rules of the backend stand-in (see {@link BackendServer}): members, parks, cars,
 * orders and money, held in memory and seeded from seed.json. Each request method takes what the
 * app sent and answers from this state; the server's clock is the time.
 *
 * <p>Order states, as the screens read them: 0 reserved (free minutes still running), 1 reserved
 * and billed (free minutes over, car not opened yet), 2 driving, 3 returned (payStatus 0 unpaid,
 * 1 paid; isCommented 1 once commented), 5 cancelled. A car is taken with RentCar (by its number;
 * the plate is turned into the number by getCarByPlateNo): the order starts reserved at the car's
 * park, billing starts at the first unlock or when the free minutes end, and an order not opened
 * within the cancel minutes is cancelled. Cancelling is free.
 *
 * <p>Hooks for tests: {@link #lastCode}, {@link #shiftOrderStart}, {@link #driveOrderCar},
 * {@link #settleLastPrepay}.
 */
public final class Store {

    /** Config.AES_APPKEY: the login and registration screens encrypt the password's MD5 with it. */
    static final String AES_LOGIN = "YOUR_AES_KEY_16B";
    /** The key ForgetPwdActivity2 encrypts the new password with. */
    static final String AES_FORGET = "16BytesLengthKey";
    /** The key FixPasswordActivity encrypts the old, new and repeated password with. */
    static final String AES_UPDATE = "AES_KEY_16_BYTES";
    /**
     * The key each SMS request is signed with, by its tag: 1 registration (Config.VERIFICATIONCODE_KEY),
     * 2 forgotten password (FogetpwdActivity), 3 new phone (UpdatePhoneActivity).
     */
    static final String[] SIGN_KEYS = {null, "YOUR_VERIFICATION_CODE_KEY", "SIGN_SECRET_PLACEHOLDER", "YOUR_SIGN_KEY"};

    static final int RESERVED = 0, RESERVED_BILLED = 1, DRIVING = 2, RETURNED = 3, CANCELLED = 5;
    static final int PAY_BALANCE = 3, PAY_WECHAT = 2, PAY_NOTHING_DUE = 0;
    static final int PAGE = 10;
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    // ---- what the app sends and gets ----

    /** A request: its form or query fields, and the files of a multipart body. */
    public static final class Req {
        final Map<String, String> fields;
        final Map<String, Part> files;

        Req(Map<String, String> fields, Map<String, Part> files) {
            this.fields = fields;
            this.files = files;
        }

        /** The field, trimmed; "" when absent (and for the text "null" some params send). */
        String s(String key) {
            String v = fields.get(key);
            return v == null || v.trim().equals("null") ? "" : v.trim();
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String key) {
            return (int) d(key);
        }
    }

    /** A file part of a multipart upload. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The reply: {"code":…,"msg":…,"data":…}. */
    static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    // ---- the seed's shapes, which are also the store's records ----

    static final class Seed {
        Config config;
        Ad ad;
        App app;
        PriceRule priceRule;
        List<Level> levels;
        List<City> cities;
        List<Park> parks;
        List<Car> cars;
        List<Pack> packages;
        List<CouponCode> couponCodes;
        List<Member> members;
        List<History> history;
        List<Invoice> invoices;
        List<Charge> charges;
        List<Feedback> feedback;
        List<Map<String, Object>> violations;
        List<Map<String, Object>> accidents;
    }

    /** CarControlResponse's data. */
    static final class Config {
        String unLockCarDoorDistance, phone, telePhone, findCar, lockCarDoor, unLockCarDoor;
        double range;
        String isDecrypt;
        int isFavourable, is_SHARE;
        String startPage, externalLinkUrl, advertName;
    }

    static final class Ad {
        String advertName, advertPicUrl, externalLinkUrl;
    }

    static final class App {
        double depositAmount;
        double stationMeters;
        int isPapers;
        List<String> papers;
        List<String> commentTags;
        int versionCode;
        String versionName;
        boolean force;
        String downloadUrl, description;
    }

    static final class PriceRule {
        double minutePrice, kmPrice, dayCap, baseFee;
        int freeMinutes, cancelMinutes;
        double startParkAmount, finishParkAmount, serviceFeeAmount, regardlessFranchise;
    }

    static final class Level {
        String levelName;
        int minPoints;
        double discount;
    }

    static final class City {
        String cityName, province;
    }

    static final class Park {
        String parkNo, parkName, province, city, region, addressDetail;
        double latitude, longitude;
        int parkingSpaces;
    }

    static final class Car {
        String carNo, carPlateNo, carBrandName, carModelName, parkNo, address;
        double latitude, longitude;
        int power;
        String rangeMileage;
        double mileage;
        boolean online;
        String macAddr, deviceSn, deviceKey;
        int carStatus; // engine: 1 running
        int carDoorStatus; // as last reported over Bluetooth
        boolean doorsOpen;
        String orderNo; // the order holding the car, or null
    }

    /** A pricing package for sale. */
    static final class Pack {
        String packageNo, packageName;
        int minutes;
        double price;
        int validDays;
    }

    /** A pricing package a member bought. */
    static final class OwnedPack {
        String packOrderNo, packageNo;
        int availableMinutes;
        int boughtDaysAgo; // seed only
        long boughtTime;
        boolean invoiced;
    }

    static final class CouponCode {
        String redCode, couponName;
        double amount;
        String codeValidUntil;
        int validDays;
    }

    static final class Coupon {
        String couponNo, redCode, couponName;
        double amount;
        long receiveTime, validUntil;
        String usedByOrder;
    }

    static final class Member {
        String memberNo, mobilePhone, passwordMd5, memberName, idCard, memberPhotoUrl, invitationCode;
        String licenseId, licenseEndDate, idPhotoUrl, licensePhotoUrl, paperName, paperUrl, cencorMemo, creditScore;
        int censorStatus, depositStatus, points;
        double deposit, balance;
        List<OwnedPack> packages = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Map<String, Object>> refunds = new ArrayList<>();
    }

    static final class History {
        String orderNo, memberNo, carNo, startParkNo, finishParkNo, startTime;
        int minutes;
        double km;
    }

    static final class Invoice {
        String invoiceId, memberNo, invoiceTitle, name, phone, address, invoiceTime;
        int bizObjType, invoiceType, invoiceStatus;
        List<String> bizNos;
        double invoiceAmount;
    }

    static final class Charge {
        String memberNo, accountTime, businessNo;
        int businessType;
        double accountMoney;
    }

    static final class Feedback {
        String memberNo, content, createTime, replyContent, replyTime;
    }

    /** The fee of an order, in the TripOrderBean's terms. */
    static final class Fee {
        long minutes;
        double km;
        int daySum;
        double baseFee, minutesAmount, mileageAmount, billingCapPerDaySum;
        boolean discount;
        double startParkAmount, finishParkAmount, serviceFeeAmount, regardlessFranchise, nowAmount;
        int packMinutes;
        double packMinutesDiscountAmount, memberLevelDiscountAmount, discountAmount, payableAmount;
        Coupon coupon;
    }

    static final class Order {
        String orderNo, memberNo, carNo, startParkNo, finishParkNo, orderSource;
        int status, payStatus, payType, isCommented, carPosition;
        long createTime, billingStart, finishTime;
        double mileageAtStart;
        boolean regardless;
        Fee fee; // set when the car is returned
        double balancePaid;
        boolean invoiced;
        Map<String, Object> comment;
        final List<Map<String, Object>> doorEvents = new ArrayList<>();
    }

    static final class Prepay {
        String prepayId, memberNo, payNo, packageNo;
        int type;
        double amount;
        boolean settled;
    }

    // ---- the state ----

    private final String base;
    private final Config config;
    private final Ad ad;
    private final App app;
    private final PriceRule rule;
    private final List<Level> levels;
    private final List<City> cities;
    private final Map<String, Park> parks = new LinkedHashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final Map<String, Pack> packs = new LinkedHashMap<>();
    private final Map<String, CouponCode> couponCodes = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Invoice> invoices = new LinkedHashMap<>();
    private final List<Charge> charges = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<Map<String, Object>> violations;
    private final List<Map<String, Object>> accidents;
    private final List<Map<String, Object>> parkAdvice = new ArrayList<>();
    private final List<Map<String, Object>> triggers = new ArrayList<>();
    private final Map<String, Prepay> prepays = new LinkedHashMap<>();
    private final Map<String, Object[]> codes = new LinkedHashMap<>(); // phone -> {code, tag, time}
    private final Map<Integer, Part> uploads = new LinkedHashMap<>();
    private final Random random = new Random();
    private int serial = 1;

    /** The store seeded from seed.json; base is this server's address, for the links it hands out. */
    Store(String base) {
        this.base = base;
        Seed seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path beside BackendServer");
            }
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        config = seed.config;
        ad = seed.ad;
        app = seed.app;
        rule = seed.priceRule;
        levels = seed.levels;
        levels.sort(Comparator.comparingInt(l -> l.minPoints));
        cities = seed.cities;
        violations = seed.violations;
        accidents = seed.accidents;
        for (Park p : seed.parks) {
            parks.put(p.parkNo, p);
        }
        int n = 0;
        for (Car c : seed.cars) {
            Park p = parks.get(c.parkNo);
            if (p != null) { // placed in its park, a few metres apart
                c.latitude = p.latitude + 0.00008 * (n++ % 3);
                c.longitude = p.longitude + 0.00008;
                c.address = p.addressDetail;
            }
            cars.put(c.carNo, c);
        }
        for (Pack p : seed.packages) {
            packs.put(p.packageNo, p);
        }
        for (CouponCode c : seed.couponCodes) {
            couponCodes.put(c.redCode, c);
        }
        long now = now();
        for (Member m : seed.members) {
            for (OwnedPack op : m.packages) {
                op.boughtTime = now - op.boughtDaysAgo * DAY;
            }
            members.put(m.memberNo, m);
        }
        for (History h : seed.history) {
            Order o = new Order();
            o.orderNo = h.orderNo;
            o.memberNo = h.memberNo;
            o.carNo = h.carNo;
            o.startParkNo = h.startParkNo;
            o.finishParkNo = h.finishParkNo;
            o.createTime = parse(h.startTime);
            o.billingStart = o.createTime;
            o.finishTime = o.createTime + h.minutes * MINUTE;
            o.fee = fee(o, h.minutes, h.km, false);
            o.status = RETURNED;
            o.payStatus = 1;
            o.payType = PAY_WECHAT;
            orders.put(o.orderNo, o);
        }
        for (Invoice iv : seed.invoices) {
            for (String no : iv.bizNos) {
                Order o = orders.get(no);
                if (o != null) {
                    o.invoiced = true;
                    iv.invoiceAmount = money(iv.invoiceAmount + o.fee.payableAmount);
                }
            }
            invoices.put(iv.invoiceId, iv);
        }
        charges.addAll(seed.charges);
        feedback.addAll(seed.feedback);
    }

    // ---- hooks for tests ----

    /** The last verification code sent to a phone, or null. */
    public synchronized String lastCode(String phone) {
        Object[] c = codes.get(phone);
        return c == null ? null : (String) c[0];
    }

    /** Moves an order's times back by some minutes, as if it had been made that much earlier. */
    public synchronized void shiftOrderStart(String orderNo, int minutes) {
        Order o = orders.get(orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        o.createTime -= minutes * MINUTE;
        if (o.billingStart > 0) {
            o.billingStart -= minutes * MINUTE;
        }
    }

    /** Adds kilometres to the odometer of an order's car, as if it had been driven. */
    public synchronized void driveOrderCar(String orderNo, double km) {
        Order o = orders.get(orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        cars.get(o.carNo).mileage += km;
    }

    /**
     * The billing service's notice that a member's latest prepay was paid: the order, deposit,
     * package or recharge it was for is then applied. False when there is none to settle.
     */
    public synchronized boolean settleLastPrepay(String memberNo) {
        Prepay last = null;
        for (Prepay p : prepays.values()) {
            if (p.memberNo.equals(memberNo) && !p.settled) {
                last = p;
            }
        }
        if (last == null) {
            return false;
        }
        last.settled = true;
        Member m = members.get(memberNo);
        if (last.type == 1) {
            Order o = orders.get(last.payNo);
            if (o != null && o.payStatus == 0) {
                markPaid(o, PAY_WECHAT);
            }
        } else if (last.type == 2) {
            m.deposit = last.amount;
            m.depositStatus = 1;
        } else if (last.type == 3) {
            Pack p = packs.get(last.packageNo);
            OwnedPack op = new OwnedPack();
            op.packOrderNo = "PO" + next();
            op.packageNo = p.packageNo;
            op.availableMinutes = p.minutes;
            op.boughtTime = now();
            m.packages.add(op);
        } else {
            m.balance = money(m.balance + last.amount);
            addCharge(m, 2, last.amount, last.prepayId);
        }
        return true;
    }

    // ---- members ----

    Reply login(Req r) {
        Member m = byPhone(r.s("mobilePhone"));
        if (m == null) {
            return fail(0, "该手机号未注册");
        }
        String md5 = decryptMd5(r.s("password"), AES_LOGIN);
        if (md5 == null || !md5.equals(m.passwordMd5)) {
            return fail(0, "密码错误");
        }
        return ok("登录成功", memberView(m));
    }

    Reply sendCode(Req r) {
        String phone = r.s("mobilePhone");
        int tag = r.i("tag");
        if (!phone.matches("1\\d{10}")) {
            return fail(0, "请输入正确的手机号");
        }
        if (tag < 1 || tag >= SIGN_KEYS.length) {
            return fail(0, "未知的验证码类型");
        }
        String time = r.s("time");
        String expected = md5(phone + time + r.s("type") + SIGN_KEYS[tag]).toUpperCase(Locale.ROOT);
        if (!expected.equals(r.s("sign"))) {
            return fail(0, "签名错误");
        }
        long t;
        try {
            t = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return fail(0, "请求时间有误");
        }
        if (Math.abs(now() - t) > 10 * MINUTE) {
            return fail(0, "请求已过期，请重试");
        }
        boolean registered = byPhone(phone) != null;
        if (tag == 2 && !registered) {
            return fail(0, "该手机号未注册");
        }
        if (tag != 2 && registered) {
            return fail(0, "该手机号已注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new Object[] {code, tag, now()});
        return ok("验证码已发送", null);
    }

    Reply register(Req r) {
        String phone = r.s("mobilePhone");
        if (byPhone(phone) != null) {
            return fail(0, "该手机号已注册");
        }
        if (!takeCode(phone, 1, r.s("veCode"))) {
            return fail(0, "验证码错误或已过期");
        }
        String md5 = decryptMd5(r.s("password"), AES_LOGIN);
        if (md5 == null) {
            return fail(0, "密码格式有误");
        }
        Member inviter = null;
        if (!r.s("invitationCode").isEmpty()) {
            inviter = find(members.values(), m -> r.s("invitationCode").equalsIgnoreCase(m.invitationCode));
            if (inviter == null) {
                return fail(0, "邀请码无效");
            }
        }
        Member m = new Member();
        m.memberNo = String.format("M%04d", members.size() + 1);
        m.mobilePhone = phone;
        m.passwordMd5 = md5;
        m.memberName = "";
        m.invitationCode = "SX" + m.memberNo.substring(1);
        members.put(m.memberNo, m);
        if (inviter != null) {
            inviter.points += 50;
        }
        return ok("注册成功", memberView(m));
    }

    Reply forgetPassword(Req r) {
        String phone = r.s("mobilePhone");
        Member m = byPhone(phone);
        if (m == null) {
            return fail(0, "该手机号未注册");
        }
        if (!takeCode(phone, 2, r.s("veCode"))) {
            return fail(0, "验证码错误或已过期");
        }
        String md5 = decryptMd5(r.s("password"), AES_FORGET);
        if (md5 == null) {
            return fail(0, "密码格式有误");
        }
        m.passwordMd5 = md5;
        return ok("密码已重置，请重新登录", null);
    }

    Reply updatePassword(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        String old = decryptMd5(r.s("old_password"), AES_UPDATE);
        String neu = decryptMd5(r.s("new_password"), AES_UPDATE);
        String again = decryptMd5(r.s("confirm_password"), AES_UPDATE);
        if (old == null || !old.equals(m.passwordMd5)) {
            return fail(-1, "原密码错误");
        }
        if (neu == null || !neu.equals(again)) {
            return fail(0, "两次输入的新密码不一致");
        }
        m.passwordMd5 = neu;
        return ok("密码修改成功，请重新登录", null);
    }

    Reply updatePhone(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        String phone = r.s("mobilePhone");
        if (m.idCard == null || !m.idCard.equalsIgnoreCase(r.s("idCard"))) {
            return fail(0, "身份证号与认证信息不符");
        }
        if (byPhone(phone) != null) {
            return fail(0, "该手机号已注册");
        }
        if (!takeCode(phone, 3, r.s("veCode"))) {
            return fail(0, "验证码错误或已过期");
        }
        m.mobilePhone = phone;
        return ok("手机号修改成功，请重新登录", null);
    }

    Reply personalCenter(Req r) {
        Member m = members.get(r.s("memberNo"));
        return m == null ? fail(0, "请先登录") : ok("ok", memberView(m));
    }

    Reply status(Req r) {
        Member m = members.get(r.s("memberNo"));
        return m == null ? fail(0, "请先登录")
                : ok("ok", obj("censorStatus", m.censorStatus, "depositStatus", m.depositStatus));
    }

    Reply integral(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        Level now = level(m);
        Level next = now;
        for (Level l : levels) {
            if (l.minPoints > m.points) {
                next = l;
                break;
            }
        }
        int nextPoints = next == now ? Math.max(m.points, 1) : next.minPoints;
        return ok("ok", obj("nowLevelPoint", m.points, "nextLevelPoint", nextPoints,
                "nextevelName", next.levelName, "levelName", now.levelName));
    }

    Reply invite(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        return ok("ok", obj("url", abs("/static/invite-qr.png"),
                "memo", "好友注册时填写您的邀请码，您可获得50积分",
                "invitationCode", m.invitationCode,
                "isFinish", config.is_SHARE == 1 ? "1" : "0",
                "shareTitle", "邀请您一起共享用车",
                "shareContent", "注册时填写邀请码" + m.invitationCode + "，新用户首单立减",
                "shareUrl", abs("/static/invite.html?code=" + m.invitationCode),
                "iconUrl", abs("/static/icon.png")));
    }

    Reply trigger(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        triggers.add(obj("memberNo", m.memberNo, "type", r.s("type"), "time", fmt(now())));
        long count = triggers.stream().filter(t -> t.get("memberNo").equals(m.memberNo)).count();
        return ok("ok", obj("type", r.s("type"), "count", count));
    }

    // ---- identity papers and photos ----

    Reply checkIdCard(Req r) {
        String id = r.s("idCardNo").toUpperCase(Locale.ROOT);
        if (!validIdCard(id)) {
            return fail(1, "身份证号码有误");
        }
        if (find(members.values(), m -> id.equalsIgnoreCase(m.idCard) && m.censorStatus == 1) != null) {
            return fail(1, "该身份证已被其他账号认证");
        }
        return fail(0, "身份证号可用");
    }

    Reply memberCensor(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        List<Object> papers = new ArrayList<>();
        for (String name : app.papers) {
            papers.add(obj("paperName", name));
        }
        return ok("ok", obj("censorStatus", m.censorStatus, "cencorMemo", str(m.cencorMemo),
                "isPapers", app.isPapers, "papers", papers, "creditScore", str(m.creditScore)));
    }

    Reply upload(Req r) {
        Part part = r.files.get("qqfile");
        if (part == null || part.bytes.length == 0) {
            return fail(0, "没有收到文件");
        }
        int id = next();
        uploads.put(id, part);
        String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
        ext = ext.matches("\\.[A-Za-z0-9]{1,5}") ? ext : ".bin";
        return ok("ok", abs("/upload/file/" + id + ext));
    }

    /** An uploaded file by its path's last segment ("12.jpg"), or null. */
    synchronized Part uploaded(String name) {
        try {
            return uploads.get(Integer.parseInt(name.replaceAll("\\..*", "")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean isUpload(String url) {
        int at = url.indexOf("/upload/file/");
        return at >= 0 && uploaded(url.substring(at + "/upload/file/".length())) != null;
    }

    Reply uploadLicense(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        String id = r.s("idCard").toUpperCase(Locale.ROOT);
        if (!validIdCard(id)) {
            return fail(0, "身份证号码有误");
        }
        if (find(members.values(), o -> o != m && id.equalsIgnoreCase(o.idCard)) != null) {
            return fail(0, "该身份证已被其他账号认证");
        }
        if (r.s("memberName").isEmpty()) {
            return fail(0, "请填写姓名");
        }
        if (!isUpload(r.s("pathUrl1")) || !isUpload(r.s("pathUrl2"))) {
            return fail(0, "请上传身份证和驾驶证照片");
        }
        if (r.s("licenseId").isEmpty()) {
            return fail(0, "请填写驾驶证号");
        }
        long end = parseDay(r.s("enddate"));
        if (end < 0) {
            return fail(0, "驾驶证有效期有误");
        }
        if (end + DAY <= now()) {
            return fail(0, "驾驶证已过期");
        }
        if (app.isPapers == 1 && (r.s("paperName").isEmpty() || !isUpload(r.s("paperUrl")))) {
            return fail(0, "请上传其他证件照片");
        }
        m.idCard = id;
        m.memberName = r.s("memberName");
        m.idPhotoUrl = r.s("pathUrl1");
        m.licensePhotoUrl = r.s("pathUrl2");
        m.licenseId = r.s("licenseId");
        m.licenseEndDate = r.s("enddate");
        m.paperName = r.s("paperName");
        m.paperUrl = r.s("paperUrl");
        m.censorStatus = 1;
        m.cencorMemo = "";
        return ok("认证资料已提交，审核通过", null);
    }

    Reply uploadDrivingLicense(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        boolean one = isUpload(r.s("pathUrl1")), two = isUpload(r.s("pathUrl2"));
        if (!one && !two) {
            return fail(0, "请先上传照片");
        }
        if (one) {
            m.idPhotoUrl = r.s("pathUrl1");
        }
        if (two) {
            m.licensePhotoUrl = r.s("pathUrl2");
        }
        return ok("上传成功", null);
    }

    Reply uploadHeadPhoto(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        if (!isUpload(r.s("memberPhotoUrl"))) {
            return fail(0, "请先上传头像");
        }
        m.memberPhotoUrl = r.s("memberPhotoUrl");
        return ok("头像已更新", null);
    }

    Reply verifyUrl(Req r) {
        Member m = members.get(r.s("memberNo"));
        return m == null ? fail(0, "请先登录") : ok("ok", abs("/credit/authorize?memberNo=" + m.memberNo));
    }

    /** The credit-authorisation page (a third party's, stood in here): it gives the member a score. */
    synchronized String authorizeCredit(String memberNo) {
        Member m = members.get(memberNo);
        if (m == null) {
            return "会员不存在";
        }
        m.creditScore = String.valueOf(Math.min(950, 600 + m.points / 10));
        return "授权成功，信用分 " + m.creditScore;
    }

    // ---- places ----

    Reply adverts(Req r) {
        return ok("ok", List.of(obj("advertName", ad.advertName, "advertPicUrl", abs(ad.advertPicUrl),
                "externalLinkUrl", abs(ad.externalLinkUrl))));
    }

    Reply carControl(Req r) {
        return ok("ok", obj("unLockCarDoorDistance", config.unLockCarDoorDistance, "phone", config.phone,
                "telePhone", config.telePhone, "findCar", config.findCar, "lockCarDoor", config.lockCarDoor,
                "unLockCarDoor", config.unLockCarDoor, "range", config.range, "isDecrypt", config.isDecrypt,
                "isFavourable", config.isFavourable, "is_SHARE", config.is_SHARE,
                "startPage", abs(config.startPage), "externalLinkUrl", abs(config.externalLinkUrl),
                "advertName", config.advertName));
    }

    /** The app's latest version when it is newer than the versionCode sent, else no data. */
    Reply checkVersion(Req r) {
        if (r.i("versionCode") >= app.versionCode) {
            return ok("已是最新版本", null);
        }
        return ok("ok", obj("force", app.force, "versionCode", app.versionCode, "versionName", app.versionName,
                "downloadUrl", abs(app.downloadUrl), "description", app.description));
    }

    Config config() {
        return config;
    }

    Reply cityList(Req r) {
        List<Object> list = new ArrayList<>();
        for (City c : cities) {
            list.add(obj("cityName", c.cityName, "province", c.province));
        }
        return ok("ok", list);
    }

    Reply carAndParkAround(Req r) {
        double lat = r.d("latitude"), lon = r.d("longitude"), range = config.range * 1000;
        List<Object> carList = new ArrayList<>(), parkList = new ArrayList<>();
        for (Car c : cars.values()) {
            double d = distance(lat, lon, c.latitude, c.longitude);
            if (c.orderNo == null && stationOf(c) == null && d <= range) {
                carList.add(carBean(c, d));
            }
        }
        for (Park p : byDistance(lat, lon)) {
            double d = distance(lat, lon, p.latitude, p.longitude);
            if (d <= range) {
                parkList.add(parkBean(p, d));
            }
        }
        if (carList.isEmpty() && parkList.isEmpty()) {
            return ok("附近暂无网点", null);
        }
        return ok("ok", obj("car", carList, "park", parkList));
    }

    Reply nearLimitOne(Req r) {
        double lat = r.d("latitude"), lon = r.d("longitude"), range = config.range * 1000;
        Park bestPark = null;
        Car bestCar = null;
        double best = range;
        for (Park p : parks.values()) {
            double d = distance(lat, lon, p.latitude, p.longitude);
            if (carsAt(p).size() > 0 && d <= best) {
                best = d;
                bestPark = p;
            }
        }
        for (Car c : cars.values()) {
            double d = distance(lat, lon, c.latitude, c.longitude);
            if (c.orderNo == null && stationOf(c) == null && d < best) {
                best = d;
                bestCar = c;
                bestPark = null;
            }
        }
        if (bestCar != null) {
            return ok("ok", obj("carVoAround", carBean(bestCar, best)));
        }
        if (bestPark != null) {
            return ok("ok", obj("parkVoAround", parkBean(bestPark, best)));
        }
        return fail(0, "附近暂无可用车辆");
    }

    Reply parksByCity(Req r) {
        double lat = r.d("latitude"), lon = r.d("longitude");
        String city = r.s("addrRegion2Name");
        Map<String, List<Object>> byRegion = new LinkedHashMap<>();
        for (Park p : byDistance(lat, lon)) {
            if (city.isEmpty() || sameCity(city, p.city)) {
                byRegion.computeIfAbsent(p.region, k -> new ArrayList<>())
                        .add(aroundPark(p, distance(lat, lon, p.latitude, p.longitude)));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byRegion.entrySet()) {
            list.add(obj("addrRegion3Name", e.getKey(), "parkTakeNum", e.getValue().size(), "all", false,
                    "history", false, "select", false, "parkList", e.getValue()));
        }
        return ok("ok", list);
    }

    Reply searchParks(Req r) {
        double lat = r.d("latitude"), lon = r.d("longitude");
        String text = r.s("address").toLowerCase(Locale.ROOT);
        List<Object> list = new ArrayList<>();
        for (Park p : byDistance(lat, lon)) {
            String all = (p.parkName + p.addressDetail + p.region + p.city).toLowerCase(Locale.ROOT);
            if (text.isEmpty() || all.contains(text)) {
                Map<String, Object> item = aroundPark(p, distance(lat, lon, p.latitude, p.longitude));
                item.put("addressTag", 0);
                list.add(item);
            }
        }
        return ok(list.isEmpty() ? "没有找到相关网点" : "ok", obj("parkList", list, "count", list.size()));
    }

    Reply polygons(Req r) {
        List<Object> list = new ArrayList<>();
        for (Park p : parks.values()) {
            double dLat = app.stationMeters / 111_320.0;
            double dLon = dLat / Math.cos(Math.toRadians(p.latitude));
            List<Object> pv = new ArrayList<>();
            double[][] corners = {{dLat, -dLon}, {dLat, dLon}, {-dLat, dLon}, {-dLat, -dLon}};
            for (double[] c : corners) {
                pv.add(obj("latitude", String.valueOf(p.latitude + c[0]), "longitude", String.valueOf(p.longitude + c[1])));
            }
            list.add(obj("parkNo", p.parkNo, "parkName", p.parkName, "pv", pv));
        }
        return ok("ok", list);
    }

    Reply parkAdvice(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        if (r.s("address").isEmpty()) {
            return fail(0, "请填写建议的地点");
        }
        parkAdvice.add(obj("memberNo", m.memberNo, "address", r.s("address"), "latitude", r.d("latitude"),
                "longitude", r.d("longitude"), "content", r.s("content"), "createTime", fmt(now())));
        return ok("感谢您的建议", null);
    }

    // ---- cars and orders ----

    Reply parkCars(Req r) {
        Park p = parks.get(r.s("parkNo"));
        if (p == null) {
            return fail(0, "网点不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Car c : carsAt(p)) {
            list.add(carVo(c));
        }
        return ok("ok", obj("parkNo", p.parkNo, "parkName", p.parkName, "detailAddress", p.addressDetail,
                "latitude", p.latitude, "longitude", p.longitude, "carNumber", list.size(), "carAndStatusList", list));
    }

    Reply carForOrder(Req r) {
        Car c = cars.get(r.s("carNo"));
        if (c == null) {
            return fail(0, "车辆不存在");
        }
        if (c.orderNo != null) {
            return fail(0, "该车辆已被预订");
        }
        return ok("ok", carVo(c));
    }

    Reply carByPlate(Req r) {
        String plate = r.s("carPlateNo").toUpperCase(Locale.ROOT).replace(" ", "");
        Car c = find(cars.values(), x -> x.carPlateNo.equalsIgnoreCase(plate)
                || x.carPlateNo.substring(1).equalsIgnoreCase(plate));
        if (c == null) {
            return fail(0, "未找到该车牌号的车辆");
        }
        if (c.orderNo != null) {
            return fail(0, "该车辆正在使用中");
        }
        return ok("ok", c.carNo);
    }

    Reply priceRule(Req r) {
        Car c = cars.get(r.s("carNo"));
        if (!r.s("carNo").isEmpty() && c == null) {
            return fail(0, "车辆不存在");
        }
        Map<String, Object> data = obj("minutePrice", rule.minutePrice, "kmPrice", rule.kmPrice,
                "dayCap", rule.dayCap, "baseFee", rule.baseFee, "freeMinutes", rule.freeMinutes,
                "cancelMinutes", rule.cancelMinutes, "regardlessFranchise", rule.regardlessFranchise,
                "startParkAmount", rule.startParkAmount, "finishParkAmount", rule.finishParkAmount,
                "serviceFeeAmount", rule.serviceFeeAmount);
        if (c != null) {
            data.putAll(carVo(c));
        }
        return ok("ok", data);
    }

    Reply rentCar(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        if (m.censorStatus != 1) {
            return fail(0, "请先完成驾照认证");
        }
        if (m.depositStatus != 1) {
            return fail(0, "请先缴纳押金");
        }
        if (current(m) != null) {
            return fail(0, "您有未完成的订单");
        }
        Car c = cars.get(r.s("carNo"));
        if (c == null) {
            return fail(0, "车辆不存在");
        }
        if (c.orderNo != null) {
            return fail(0, "该车辆已被预订");
        }
        if (c.power < 10) {
            return fail(0, "车辆电量不足，请选择其他车辆");
        }
        Order o = new Order();
        o.orderNo = String.format("O%s%03d", new SimpleDateFormat("yyyyMMdd", Locale.US).format(now()), next());
        o.memberNo = m.memberNo;
        o.carNo = c.carNo;
        Park p = stationOf(c);
        o.startParkNo = p == null ? null : p.parkNo;
        o.orderSource = r.s("orderSource");
        o.regardless = r.d("regardlessFranchise") > 0;
        o.createTime = now();
        o.status = RESERVED;
        c.orderNo = o.orderNo;
        orders.put(o.orderNo, o);
        return ok("预订成功，请在" + rule.freeMinutes + "分钟内取车", nowadayView(o));
    }

    Reply cancelOrder(Req r) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        refresh(o);
        if (o.status != RESERVED && o.status != RESERVED_BILLED) {
            return fail(0, o.status == CANCELLED ? "订单已取消" : "车辆已取用，订单无法取消");
        }
        cancel(o);
        return ok("订单已取消", null);
    }

    Reply nowadayOrder(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        Order o = current(m);
        if (o == null) {
            return fail(0, "当前无订单");
        }
        return o.status == RETURNED ? new Reply(2, "您有未支付的订单", nowadayView(o)) : ok("ok", nowadayView(o));
    }

    Reply orderDetail(Req r) {
        Order o = orders.get(r.s("orderNo"));
        return o == null ? fail(0, "订单不存在") : ok("ok", tripView(o));
    }

    Reply myOrders(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : newestFirst(m)) {
            list.add(tripView(o));
        }
        return ok("ok", page(list, r.i("pageNo")));
    }

    /** A door command (the config's unlock, lock and find paths): action is unlock, lock or find. */
    Reply door(String action, Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        Order o = r.s("orderNo").isEmpty() ? current(m) : orders.get(r.s("orderNo"));
        if (o == null || !o.memberNo.equals(m.memberNo)) {
            return fail(0, "没有进行中的订单");
        }
        refresh(o);
        if (o.status >= RETURNED) {
            return fail(-6, "订单已结束，请重新下单");
        }
        Car c = cars.get(o.carNo);
        if (!r.s("deviceSn").isEmpty() && !r.s("deviceSn").equals(c.deviceSn)) {
            return fail(0, "设备与订单车辆不符");
        }
        if (!c.online) {
            return fail(0, "车辆网络离线，请使用蓝牙操作");
        }
        command(o, c, action, "network");
        return ok(action.equals("unlock") ? "车门已打开" : action.equals("lock") ? "车门已上锁" : "已鸣笛闪灯", null);
    }

    /** The car's state read over Bluetooth, reported by the app. */
    Reply bluetoothControl(Req r) {
        Car c = find(cars.values(), x -> x.carPlateNo.equals(r.s("carPlateNo")) || x.deviceSn.equals(r.s("deviceNo")));
        if (c == null) {
            return fail(0, "车辆不存在");
        }
        if (r.d("latitude") != 0 && r.d("longitude") != 0) {
            c.latitude = r.d("latitude");
            c.longitude = r.d("longitude");
        }
        c.mileage = Math.max(c.mileage, r.d("mileage"));
        c.carStatus = r.i("carStatus");
        c.carDoorStatus = r.i("carDoorStatus");
        return ok("ok", obj("carStatus", c.carStatus));
    }

    /** An order started over Bluetooth (the doors opened without the network). */
    Reply bluetoothUpdateOrder(Req r) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        refresh(o);
        if (o.status >= RETURNED) {
            return fail(-6, "订单已结束");
        }
        command(o, cars.get(o.carNo), "unlock", "bluetooth");
        return ok("ok", null);
    }

    Reply carStatus(Req r) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        Car c = cars.get(o.carNo);
        return ok("ok", obj("carStatus", c.carStatus, "doorsOpen", c.doorsOpen));
    }

    Reply checkBeforeReturn(Req r) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        refresh(o);
        if (o.status != DRIVING) {
            return fail(0, "订单不在用车中");
        }
        if (stationOf(cars.get(o.carNo)) == null) {
            return fail(0, "车辆未在场站内，请停入网点后还车");
        }
        return ok("可以还车", null);
    }

    /** Returns the car: over the network, or over Bluetooth (which needs no network in the car). */
    Reply returnCar(Req r, boolean bluetooth) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        refresh(o);
        if (o.status != DRIVING) {
            return fail(0, o.status >= RETURNED && o.status != CANCELLED ? "该订单已还车" : "订单不在用车中");
        }
        Car c = cars.get(o.carNo);
        if (c.carStatus == 1) {
            return fail(2, "车辆未熄火");
        }
        Park p = stationOf(c);
        if (p == null) {
            return fail(3, "车辆未在场站内");
        }
        if (!bluetooth && !c.online) {
            return fail(206, "车辆网络离线，请使用蓝牙还车");
        }
        long now = now();
        o.carPosition = r.i("carPosition");
        o.finishParkNo = p.parkNo;
        o.finishTime = now;
        Fee f = fee(o, Math.max(1, (now - o.billingStart) / MINUTE), Math.max(0, c.mileage - o.mileageAtStart), true);
        o.fee = f;
        Member m = members.get(o.memberNo);
        int packLeft = f.packMinutes;
        for (OwnedPack op : usablePacks(m)) {
            int take = Math.min(packLeft, op.availableMinutes);
            op.availableMinutes -= take;
            packLeft -= take;
        }
        if (f.coupon != null) {
            f.coupon.usedByOrder = o.orderNo;
        }
        o.status = RETURNED;
        c.orderNo = null;
        c.doorsOpen = false;
        c.address = p.addressDetail;
        if (f.payableAmount <= 0) {
            markPaid(o, PAY_NOTHING_DUE);
        }
        o.doorEvents.add(obj("action", "return", "time", fmt(now), "via", bluetooth ? "bluetooth" : "network"));
        return ok("还车成功", obj("orderNo", o.orderNo));
    }

    // ---- money ----

    /**
     * Pays a returned order from the balance: 1 all that was due was taken (data: the amount),
     * 2 part of it (data: the amount taken; the rest is still due), 3 the balance is empty,
     * 0 no such order, not returned yet or already paid.
     */
    Reply checkBalance(Req r) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        refresh(o);
        if (o.status < RETURNED || o.status == CANCELLED) {
            return fail(0, "订单尚未结束");
        }
        double due = unpaid(o);
        if (o.payStatus == 1 || due <= 0) {
            return fail(0, "订单已支付");
        }
        Member m = members.get(o.memberNo);
        double take = money(Math.min(m.balance, due));
        if (take <= 0) {
            return new Reply(3, "余额不足，请支付", 0.0);
        }
        m.balance = money(m.balance - take);
        o.balancePaid = money(o.balancePaid + take);
        addCharge(m, 1, take, o.orderNo);
        if (unpaid(o) <= 0) {
            markPaid(o, PAY_BALANCE);
            return new Reply(1, "已从余额抵扣" + take + "元", take);
        }
        return new Reply(2, "已从余额抵扣" + take + "元，还需支付" + unpaid(o) + "元", take);
    }

    /** A prepay for WeChat: type 1 an order (payNo), 2 the deposit, 3 a package, else a recharge of payNo yuan. */
    Reply prepay(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        Prepay p = new Prepay();
        p.memberNo = m.memberNo;
        p.type = r.i("type");
        p.payNo = r.s("payNo");
        p.packageNo = r.s("packageNo");
        if (p.type == 1) {
            Order o = orders.get(p.payNo);
            if (o == null || !o.memberNo.equals(m.memberNo) || o.status != RETURNED || o.payStatus != 0) {
                return fail(0, "订单无需支付");
            }
            p.amount = unpaid(o);
        } else if (p.type == 2) {
            if (m.depositStatus == 1) {
                return fail(0, "押金已缴纳");
            }
            p.amount = app.depositAmount;
        } else if (p.type == 3) {
            Pack pack = packs.get(p.packageNo);
            if (pack == null) {
                return fail(0, "套餐不存在");
            }
            p.amount = pack.price;
        } else {
            try {
                p.amount = money(Double.parseDouble(p.payNo));
            } catch (NumberFormatException e) {
                p.amount = 0;
            }
            if (p.amount <= 0) {
                return fail(0, "请输入充值金额");
            }
        }
        p.prepayId = "wx" + Long.toString(now(), 36) + next();
        prepays.put(p.prepayId, p);
        return ok("ok", p.prepayId);
    }

    Reply chargeList(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (int i = charges.size() - 1; i >= 0; i--) {
            Charge c = charges.get(i);
            if (c.memberNo.equals(m.memberNo)) {
                list.add(obj("businessType", c.businessType, "accountMoney", c.accountMoney,
                        "accountTime", c.accountTime, "businessNo", c.businessNo));
            }
        }
        return ok("ok", page(list, r.i("pageNo")));
    }

    Reply depositList(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        double available = m.depositStatus == 1 && current(m) == null ? m.deposit : 0;
        return ok("ok", obj("availableAmount", available, "depositRefunds", m.refunds));
    }

    Reply depositRefund(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        if (m.depositStatus != 1 || m.deposit <= 0) {
            return fail(0, "没有可退的押金");
        }
        if (current(m) != null) {
            return fail(0, "您有未完成的订单，暂不能退押金");
        }
        m.refunds.add(0, obj("refundAmount", m.deposit, "applyTime", fmt(now()), "refundStatus", 0,
                "refundStatusName", "退款处理中"));
        m.deposit = 0;
        m.depositStatus = 0;
        return ok("退款申请已提交，押金将原路退回", null);
    }

    Reply changeCoupon(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        CouponCode code = couponCodes.get(r.s("redCode").toUpperCase(Locale.ROOT));
        if (code == null) {
            return fail(0, "兑换码不存在");
        }
        if (find(m.coupons, c -> c.redCode.equals(code.redCode)) != null) {
            return fail(2, "该兑换码已兑换过");
        }
        if (parseDay(code.codeValidUntil) + DAY <= now()) {
            return fail(3, "该兑换码已过期");
        }
        Coupon c = new Coupon();
        c.couponNo = "CP" + next();
        c.redCode = code.redCode;
        c.couponName = code.couponName;
        c.amount = code.amount;
        c.receiveTime = now();
        c.validUntil = c.receiveTime + code.validDays * DAY;
        m.coupons.add(c);
        return ok("兑换成功", couponView(c));
    }

    Reply myCoupons(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Coupon c : m.coupons) {
            list.add(couponView(c));
        }
        return ok("ok", list);
    }

    Reply packages(Req r, boolean usable) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (OwnedPack op : m.packages) {
            if (usablePacks(m).contains(op) == usable) {
                Pack p = packs.get(op.packageNo);
                long end = op.boughtTime + p.validDays * DAY;
                list.add(obj("packOrderNo", op.packOrderNo, "packageNo", p.packageNo, "packageName", p.packageName,
                        "packageMinutes", p.minutes, "availableMinutes", op.availableMinutes,
                        "usedMinutes", p.minutes - op.availableMinutes, "price", p.price,
                        "startTime", fmt(op.boughtTime), "endTime", fmt(end),
                        "status", usable ? 1 : op.availableMinutes <= 0 ? 2 : 3));
            }
        }
        return ok("ok", page(list, r.i("pageNo")));
    }

    // ---- invoices ----

    Reply invoiceDetails(Req r) {
        Invoice iv = invoices.get(r.s("invoiceId"));
        if (iv == null) {
            return fail(0, "发票不存在");
        }
        return ok("ok", obj("invoiceId", iv.invoiceId, "name", iv.name, "phone", iv.phone, "address", iv.address,
                "invoiceTitle", iv.invoiceTitle, "invoiceType", iv.invoiceType, "invoiceAmount", iv.invoiceAmount,
                "invoiceTime", iv.invoiceTime, "inOrderSize", iv.bizNos.size(), "bizObjType", iv.bizObjType,
                "invoiceStatus", iv.invoiceStatus, "bizNos", iv.bizNos));
    }

    Reply myInvoices(Req r) {
        List<Object> list = new ArrayList<>();
        List<Invoice> all = new ArrayList<>(invoices.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Invoice iv = all.get(i);
            if (iv.memberNo.equals(r.s("memberNo"))) {
                list.add(obj("invoiceId", iv.invoiceId, "invoiceTime", iv.invoiceTime, "invoiceType", iv.invoiceType,
                        "bizObjType", iv.bizObjType, "invoiceAmount", iv.invoiceAmount, "invoiceName", iv.invoiceTitle,
                        "invoiceStatus", iv.invoiceStatus));
            }
        }
        return ok("ok", page(list, r.i("pageNo")));
    }

    /** Paid orders not invoiced yet, newest first. */
    Reply orderInvoiceRecords(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : newestFirst(m)) {
            if (o.status >= RETURNED && o.status != CANCELLED && o.payStatus == 1 && !o.invoiced
                    && o.fee.payableAmount > 0) {
                Car c = cars.get(o.carNo);
                String[] ym = fmt(o.finishTime).split("-");
                list.add(obj("orderNo", o.orderNo, "payableAmount", o.fee.payableAmount,
                        "startBillingTime", fmt(o.billingStart), "finishTime", fmt(o.finishTime),
                        "startPark", parkName(o.startParkNo), "actualTerminalPark", parkName(o.finishParkNo),
                        "carPlateNo", c.carPlateNo, "carBrandName", c.carBrandName, "carModelName", c.carModelName,
                        "select", false, "year", Integer.parseInt(ym[0]), "month", Integer.parseInt(ym[1])));
            }
        }
        return ok("ok", page(list, r.i("pageNo")));
    }

    /** Bought packages not invoiced yet, newest first. */
    Reply packageInvoiceRecords(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (int i = m.packages.size() - 1; i >= 0; i--) {
            OwnedPack op = m.packages.get(i);
            Pack p = packs.get(op.packageNo);
            if (!op.invoiced) {
                String[] ym = fmt(op.boughtTime).split("-");
                list.add(obj("packOrderNo", op.packOrderNo, "payableAmount", p.price, "packageName", p.packageName,
                        "vailableTime1", fmt(op.boughtTime).substring(0, 10) + "至"
                                + fmt(op.boughtTime + p.validDays * DAY).substring(0, 10),
                        "select", false, "year", Integer.parseInt(ym[0]), "month", Integer.parseInt(ym[1])));
            }
        }
        return ok("ok", page(list, r.i("pageNo")));
    }

    /** An invoice for orders (bizObjType 1) or packages (2), their numbers comma-separated in bizNos. */
    Reply applyInvoice(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        if (r.s("invoiceTitle").isEmpty() || r.s("name").isEmpty() || r.s("phone").isEmpty()
                || r.s("address").isEmpty()) {
            return fail(0, "请填写完整的发票信息");
        }
        List<String> nos = new ArrayList<>();
        double amount = 0;
        for (String no : r.s("bizNos").split(",")) {
            no = no.trim();
            if (no.isEmpty()) {
                continue;
            }
            if (r.i("bizObjType") == 2) {
                final String n = no;
                OwnedPack op = find(m.packages, x -> x.packOrderNo.equals(n));
                if (op == null || op.invoiced) {
                    return fail(0, "套餐" + no + "不可开票");
                }
                amount += packs.get(op.packageNo).price;
            } else {
                Order o = orders.get(no);
                if (o == null || !o.memberNo.equals(m.memberNo) || o.payStatus != 1 || o.invoiced) {
                    return fail(0, "订单" + no + "不可开票");
                }
                amount += o.fee.payableAmount;
            }
            nos.add(no);
        }
        if (nos.isEmpty()) {
            return fail(0, "请选择开票的订单");
        }
        for (String no : nos) {
            if (r.i("bizObjType") == 2) {
                find(m.packages, x -> x.packOrderNo.equals(no)).invoiced = true;
            } else {
                orders.get(no).invoiced = true;
            }
        }
        Invoice iv = new Invoice();
        iv.invoiceId = "IV" + next();
        iv.memberNo = m.memberNo;
        iv.bizObjType = r.i("bizObjType") == 2 ? 2 : 1;
        iv.bizNos = nos;
        iv.invoiceTitle = r.s("invoiceTitle");
        iv.invoiceType = Math.max(1, r.i("invoiceType"));
        iv.name = r.s("name");
        iv.phone = r.s("phone");
        iv.address = r.s("address");
        iv.invoiceTime = fmt(now());
        iv.invoiceStatus = 0;
        iv.invoiceAmount = money(amount);
        invoices.put(iv.invoiceId, iv);
        return ok("开票申请已提交", obj("invoiceId", iv.invoiceId, "invoiceAmount", iv.invoiceAmount));
    }

    // ---- feedback, comments, violations ----

    Reply addFeedback(Req r) {
        Member m = members.get(r.s("memberNo"));
        if (m == null) {
            return fail(0, "请先登录");
        }
        String text = r.s("content");
        if (text.isEmpty()) {
            return fail(0, "请输入反馈内容");
        }
        if (text.length() > 200) {
            return fail(0, "反馈内容不能超过200字");
        }
        Feedback f = new Feedback();
        f.memberNo = m.memberNo;
        f.content = text;
        f.createTime = fmt(now());
        feedback.add(f);
        return ok("提交成功，感谢您的反馈", null);
    }

    Reply feedbackList(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            Feedback f = feedback.get(i);
            if (f.memberNo.equals(r.s("memberNo"))) {
                list.add(obj("content", f.content, "createTime", f.createTime, "replyContent", str(f.replyContent),
                        "replyTime", str(f.replyTime)));
            }
        }
        return ok("ok", page(list, r.i("pageNo")));
    }

    Reply commentTags(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < app.commentTags.size(); i++) {
            list.add(obj("tagId", String.valueOf(i + 1), "tagName", app.commentTags.get(i)));
        }
        return ok("ok", list);
    }

    /** A comment on a paid order: score 1–5, tagIds comma-separated, content; it completes the order. */
    Reply commentOrder(Req r) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null) {
            return fail(0, "订单不存在");
        }
        if (o.payStatus != 1) {
            return fail(0, "订单支付后才能评价");
        }
        if (o.isCommented == 1) {
            return fail(0, "该订单已评价");
        }
        int score = r.i("score");
        if (score < 1 || score > 5) {
            return fail(0, "请选择评分");
        }
        List<String> names = new ArrayList<>();
        for (String id : r.s("tagIds").split(",")) {
            try {
                names.add(app.commentTags.get(Integer.parseInt(id.trim()) - 1));
            } catch (RuntimeException e) {
                // not a tag: left out
            }
        }
        o.comment = obj("orderNo", o.orderNo, "score", score, "tagNames", names, "content", r.s("content"),
                "commentTime", fmt(now()));
        o.isCommented = 1;
        return ok("评价成功", o.comment);
    }

    Reply orderComment(Req r) {
        Order o = orders.get(r.s("orderNo"));
        if (o == null || o.comment == null) {
            return fail(0, "该订单还没有评价");
        }
        return ok("ok", o.comment);
    }

    Reply violations(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : violations) {
            if (r.s("memberNo").equals(v.get("memberNo"))) {
                Map<String, Object> item = new LinkedHashMap<>(v);
                Car c = find(cars.values(), x -> x.carPlateNo.equals(v.get("carPlateNo")));
                if (c != null) {
                    item.put("carBrandName", c.carBrandName);
                    item.put("carModelName", c.carModelName);
                }
                list.add(item);
            }
        }
        return ok("ok", obj("carIllegalVos", list));
    }

    Reply accidents(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : accidents) {
            if (r.s("memberNo").equals(a.get("memberNo"))) {
                list.add(a);
            }
        }
        return ok("ok", list);
    }

    // ---- the rules' working parts ----

    static long now() {
        return System.currentTimeMillis();
    }

    private int next() {
        return serial++;
    }

    private Member byPhone(String phone) {
        return find(members.values(), m -> m.mobilePhone.equals(phone));
    }

    private boolean takeCode(String phone, int tag, String code) {
        Object[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || (int) c[1] != tag || now() - (long) c[2] > 10 * MINUTE) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private Level level(Member m) {
        Level now = levels.get(0);
        for (Level l : levels) {
            if (m.points >= l.minPoints) {
                now = l;
            }
        }
        return now;
    }

    /** The member's open order: reserved, driving, or returned and unpaid; null when none. */
    private Order current(Member m) {
        for (Order o : orders.values()) {
            if (o.memberNo.equals(m.memberNo)) {
                refresh(o);
                if (o.status <= DRIVING || (o.status == RETURNED && o.payStatus == 0)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Brings a reservation up to the clock: billed after the free minutes, cancelled after the cancel minutes. */
    private void refresh(Order o) {
        if (o.status != RESERVED && o.status != RESERVED_BILLED) {
            return;
        }
        long now = now();
        if (now >= o.createTime + rule.cancelMinutes * MINUTE) {
            cancel(o);
        } else if (o.status == RESERVED && now >= o.createTime + rule.freeMinutes * MINUTE) {
            o.status = RESERVED_BILLED;
            o.billingStart = o.createTime + rule.freeMinutes * MINUTE;
        }
    }

    private void cancel(Order o) {
        o.status = CANCELLED;
        o.fee = new Fee(); // free: nothing is due
        o.finishTime = now();
        cars.get(o.carNo).orderNo = null;
    }

    /** Records a door command on the order; the first unlock of a reservation starts the trip. */
    private void command(Order o, Car c, String action, String via) {
        if (action.equals("unlock")) {
            if (o.status == RESERVED || o.status == RESERVED_BILLED) {
                if (o.billingStart == 0) {
                    o.billingStart = now();
                }
                o.mileageAtStart = c.mileage;
                o.status = DRIVING;
            }
            c.doorsOpen = true;
        } else if (action.equals("lock")) {
            c.doorsOpen = false;
        }
        o.doorEvents.add(obj("action", action, "time", fmt(now()), "via", via));
    }

    private void markPaid(Order o, int payType) {
        o.payStatus = 1;
        o.payType = payType;
        Member m = members.get(o.memberNo);
        m.points += (int) o.fee.payableAmount;
    }

    private double unpaid(Order o) {
        return o.fee == null ? 0 : money(o.fee.payableAmount - o.balancePaid);
    }

    private void addCharge(Member m, int type, double amount, String businessNo) {
        Charge c = new Charge();
        c.memberNo = m.memberNo;
        c.businessType = type;
        c.accountMoney = amount;
        c.accountTime = fmt(now());
        c.businessNo = businessNo;
        charges.add(c);
    }

    private List<OwnedPack> usablePacks(Member m) {
        List<OwnedPack> list = new ArrayList<>();
        for (OwnedPack op : m.packages) {
            if (op.availableMinutes > 0 && op.boughtTime + packs.get(op.packageNo).validDays * DAY > now()) {
                list.add(op);
            }
        }
        return list;
    }

    /**
     * The fee by the price rule: a base fee, minutes and kilometres (capped per started day), park
     * and service fees, the optional insurance per day; then package minutes, the member level's
     * discount and (with perks) the best coupon come off.
     */
    private Fee fee(Order o, long minutes, double km, boolean perks) {
        Fee f = new Fee();
        Member m = members.get(o.memberNo);
        f.minutes = minutes;
        f.km = Math.round(km * 10) / 10.0;
        f.daySum = (int) Math.max(1, (minutes + 1439) / 1440);
        f.baseFee = rule.baseFee;
        f.minutesAmount = money(minutes * rule.minutePrice);
        f.mileageAmount = money(f.km * rule.kmPrice);
        double use = f.minutesAmount + f.mileageAmount;
        if (rule.dayCap > 0 && use > rule.dayCap * f.daySum) {
            f.discount = true;
            f.billingCapPerDaySum = money(rule.dayCap * f.daySum);
            use = f.billingCapPerDaySum;
        }
        f.startParkAmount = o.startParkNo != null ? rule.startParkAmount : 0;
        f.finishParkAmount = o.finishParkNo != null ? rule.finishParkAmount : 0;
        f.serviceFeeAmount = rule.serviceFeeAmount;
        f.regardlessFranchise = o.regardless ? money(rule.regardlessFranchise * f.daySum) : 0;
        f.nowAmount = money(f.baseFee + use + f.startParkAmount + f.finishParkAmount + f.serviceFeeAmount
                + f.regardlessFranchise);
        double rest = f.nowAmount;
        if (perks) {
            int packMinutes = 0;
            for (OwnedPack op : usablePacks(m)) {
                packMinutes += op.availableMinutes;
            }
            f.packMinutes = (int) Math.min(minutes, packMinutes);
            f.packMinutesDiscountAmount = money(Math.min(f.packMinutes * rule.minutePrice, use));
            rest -= f.packMinutesDiscountAmount;
        }
        f.memberLevelDiscountAmount = money(rest * (1 - level(m).discount));
        rest = money(rest - f.memberLevelDiscountAmount);
        if (perks && rest > 0) {
            Coupon best = null;
            for (Coupon c : m.coupons) {
                if (c.usedByOrder == null && c.validUntil > now() && (best == null || c.amount > best.amount)) {
                    best = c;
                }
            }
            if (best != null) {
                f.coupon = best;
                f.discountAmount = money(Math.min(best.amount, rest));
                rest -= f.discountAmount;
            }
        }
        f.payableAmount = money(Math.max(0, rest));
        return f;
    }

    /** The fee so far of an order not returned yet. */
    private Fee runningFee(Order o) {
        long minutes = o.billingStart == 0 ? 0 : Math.max(0, (now() - o.billingStart) / MINUTE);
        double km = o.status == DRIVING ? Math.max(0, cars.get(o.carNo).mileage - o.mileageAtStart) : 0;
        return fee(o, minutes, km, false);
    }

    private Park stationOf(Car c) {
        for (Park p : parks.values()) {
            double dLat = app.stationMeters / 111_320.0;
            double dLon = dLat / Math.cos(Math.toRadians(p.latitude));
            if (Math.abs(c.latitude - p.latitude) <= dLat && Math.abs(c.longitude - p.longitude) <= dLon) {
                return p;
            }
        }
        return null;
    }

    private List<Car> carsAt(Park p) {
        List<Car> list = new ArrayList<>();
        for (Car c : cars.values()) {
            if (c.orderNo == null && stationOf(c) == p) {
                list.add(c);
            }
        }
        return list;
    }

    private List<Park> byDistance(double lat, double lon) {
        List<Park> list = new ArrayList<>(parks.values());
        list.sort(Comparator.comparingDouble(p -> distance(lat, lon, p.latitude, p.longitude)));
        return list;
    }

    private List<Order> newestFirst(Member m) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.memberNo.equals(m.memberNo)) {
                refresh(o);
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((Order o) -> o.createTime).reversed());
        return list;
    }

    private String parkName(String parkNo) {
        Park p = parks.get(parkNo);
        return p == null ? "" : p.parkName;
    }

    // ---- views: the JSON shapes of the beans ----

    private Map<String, Object> memberView(Member m) {
        int packMinutes = 0;
        for (OwnedPack op : usablePacks(m)) {
            packMinutes += op.availableMinutes;
        }
        long coupons = m.coupons.stream().filter(c -> c.usedByOrder == null && c.validUntil > now()).count();
        return obj("memberNo", m.memberNo, "memberName", str(m.memberName), "mobilePhone", m.mobilePhone,
                "memberPhotoUrl", str(m.memberPhotoUrl), "censorStatus", m.censorStatus,
                "depositStatus", m.depositStatus, "deposit", m.deposit, "depositAmount", app.depositAmount,
                "balance", m.balance, "levelName", level(m).levelName, "points", m.points,
                "invitationCode", m.invitationCode, "packageMinutes", packMinutes, "couponCount", coupons);
    }

    private Map<String, Object> carBean(Car c, double distance) {
        return obj("carNo", c.carNo, "carPlateNo", c.carPlateNo, "latitude", String.valueOf(c.latitude),
                "longitude", String.valueOf(c.longitude), "distance", Math.round(distance));
    }

    private Map<String, Object> carVo(Car c) {
        Park p = stationOf(c);
        return obj("carNo", c.carNo, "carPlateNo", c.carPlateNo, "carBrandName", c.carBrandName,
                "carModelName", c.carModelName, "address", str(c.address), "latitude", c.latitude,
                "longitude", c.longitude, "power", c.power, "rangeMileage", c.rangeMileage,
                "parkNo", p == null ? "" : p.parkNo);
    }

    private Map<String, Object> parkBean(Park p, double distance) {
        int cars = carsAt(p).size();
        return obj("parkNo", p.parkNo, "parkName", p.parkName, "addressDetail", p.addressDetail,
                "latitude", String.valueOf(p.latitude), "longitude", String.valueOf(p.longitude),
                "distance", Math.round(distance), "carNum", cars, "parkingSpaces", Math.max(0, p.parkingSpaces - cars));
    }

    private Map<String, Object> aroundPark(Park p, double distance) {
        return obj("parkNo", p.parkNo, "parkName", p.parkName, "addressDetail", p.addressDetail,
                "latitude", p.latitude, "longitude", p.longitude, "distance", Math.round(distance),
                "carNum", carsAt(p).size(), "addrRegion3Name", p.region);
    }

    private Map<String, Object> couponView(Coupon c) {
        int status = c.usedByOrder != null ? 1 : c.validUntil <= now() ? 2 : 0;
        return obj("couponNo", c.couponNo, "redCode", c.redCode, "couponName", c.couponName, "amount", c.amount,
                "receiveTime", fmt(c.receiveTime), "validUntil", fmt(c.validUntil), "couponStatus", status);
    }

    /** GetNowadayOrderBean. */
    private Map<String, Object> nowadayView(Order o) {
        Car c = cars.get(o.carNo);
        Park p = parks.get(o.startParkNo);
        Fee f = o.fee != null ? o.fee : runningFee(o);
        return obj("orderNo", o.orderNo, "orderStatus", o.status, "warningOrder", warning(o, f),
                "deviceSn", c.deviceSn, "macAddr", c.macAddr, "deviceKey", c.deviceKey,
                "carNo", c.carNo, "carPlateNo", c.carPlateNo, "carBrandName", c.carBrandName,
                "carModelName", c.carModelName, "rangeMileage", c.rangeMileage, "power", c.power,
                "latitude", c.latitude, "longitude", c.longitude,
                "parkOrderVo", p == null ? null : obj("parkNo", p.parkNo, "parkName", p.parkName, "address", p.addressDetail),
                "createTime", fmt(o.createTime), "nowTime", fmt(now()),
                "strtChargingTime", rule.freeMinutes, "cancelOrderTime", rule.cancelMinutes,
                "nowAmount", f.nowAmount, "orderDuration", f.minutes);
    }

    /** TripOrderBean. */
    private Map<String, Object> tripView(Order o) {
        refresh(o);
        Car c = cars.get(o.carNo);
        Fee f = o.fee != null ? o.fee : runningFee(o);
        boolean shared = o.payStatus == 1 && config.is_SHARE == 1;
        return obj("orderNo", o.orderNo, "orderStatus", o.status, "payStatus", o.payStatus, "payType", o.payType,
                "isCommented", o.isCommented, "returnCarStatus", o.status == DRIVING ? 1 : 0,
                "warningOrder", warning(o, f), "carNo", c.carNo, "carPlateNo", c.carPlateNo,
                "carBrandName", c.carBrandName, "carModelName", c.carModelName,
                "latitude", c.latitude, "longitude", c.longitude, "rangeMileage", c.rangeMileage, "power", c.power,
                "createTime", fmt(o.createTime), "startBillingTime", o.billingStart == 0 ? "" : fmt(o.billingStart),
                "finishTime", o.finishTime == 0 ? "" : fmt(o.finishTime),
                "startParkName", parkName(o.startParkNo), "finishParkName", parkName(o.finishParkNo),
                "carPosition", o.carPosition,
                "orderDuration", f.minutes, "orderMileage", f.km, "daySum", f.daySum, "nowAmount", f.nowAmount,
                "baseFee", f.baseFee, "minutesAmount", f.minutesAmount, "mileageAmount", f.mileageAmount,
                "discount", f.discount, "billingCapPerDaySum", f.billingCapPerDaySum,
                "startParkAmount", f.startParkAmount, "finishParkAmount", f.finishParkAmount,
                "serviceFeeAmount", f.serviceFeeAmount, "regardlessFranchise", f.regardlessFranchise,
                "packMinutesDiscountAmount", f.packMinutesDiscountAmount,
                "memberLevelDiscountAmount", f.memberLevelDiscountAmount, "discountAmount", f.discountAmount,
                "payableAmount", o.payStatus == 1 ? f.payableAmount : money(f.payableAmount - o.balancePaid),
                "balanceAmount", o.balancePaid,
                "isFinish", shared ? "1" : "0", "shareTitle", "我的共享用车行程",
                "shareContent", "我用车" + f.minutes + "分钟，行驶" + f.km + "公里，一起来共享用车吧",
                "shareUrl", abs("/static/share.html?orderNo=" + o.orderNo), "iconUrl", abs("/static/icon.png"),
                "doorEvents", o.doorEvents);
    }

    /** 2 (a warning) while the fee so far passes what the member holds in balance and deposit. */
    private int warning(Order o, Fee f) {
        Member m = members.get(o.memberNo);
        return o.status == DRIVING && f.nowAmount > m.balance + m.deposit ? 2 : 0;
    }

    // ---- small helpers ----

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static <T> T find(Iterable<T> items, Predicate<T> test) {
        for (T t : items) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** Page n (1-based; 0 is taken as the first) of PAGE items. */
    private static List<Object> page(List<Object> list, int pageNo) {
        int from = Math.max(0, pageNo - 1) * PAGE;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? str(path) : base + path;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    static double money(double x) {
        return Math.round(x * 100) / 100.0;
    }

    static String fmt(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** A day written 2030-06-30, 2030/06/30 or 2030.06.30, at its start; -1 when it can't be read. */
    static long parseDay(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            return f.parse(day.replace('/', '-').replace('.', '-')).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static boolean sameCity(String a, String b) {
        return a.replaceAll("[市省]$", "").equals(b.replaceAll("[市省]$", ""));
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** An 18-character mainland ID number with a right check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password's MD5 (lower-case hex) from Base64(AES/ECB/PKCS5(md5, key)); null when it isn't one. */
    static String decryptMd5(String sent, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            String md5 = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8)
                    .toLowerCase(Locale.ROOT);
            return md5.matches("[0-9a-f]{32}") ? md5 : null;
        } catch (Exception e) {
            return null;
        }
    }
}
