// Stand-in for the rental backend (it commands the cars and can't be had here): the HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A stand-in for the rental backend of the car-sharing app. The real backend commands the cars
 * and can't be had here, so this small HTTP server, on this machine only (127.0.0.1), answers
 * every path the app's params name, computing each reply from the request and an in-memory
 * {@link Store} seeded from seed.json beside it. Nothing is kept after it stops; payment is left to
 * a billing service (a prepay id is all it hands out).
 *
 * <p>Run it with {@code main} (port from the first argument, default 8089, the port of the app's
 * base_url setting), or in a test with {@code BackendServer.start(0)} and
 * {@code MyApplication.BASE_URL = "http://127.0.0.1:" + server.getPort()}.
 *
 * <p>Besides the params' paths it serves: POST /app/member/login.do, the multipart upload
 * POST /upload/uploadFileNew.do and the uploaded files at GET /upload/file/*, the
 * credit-authorisation page handed out by getZhimaAuthorizePageUrl.do, and plain images and pages
 * under /static/ for the links it hands out.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private static final class Route {
        final String method;
        final Function<Store.Req, Store.Reply> handler;

        Route(String method, Function<Store.Req, Store.Reply> handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        Store s = store;

        // members
        post("/app/member/login.do", s::login);
        get("/app/member/sendVerificationCode.do", s::sendCode);
        post("/app/member/register.do", s::register);
        post("/app/member/forgetPassword.do", s::forgetPassword);
        post("/app/member/updatePassword.do", s::updatePassword);
        post("/app/member/updatePhone.do", s::updatePhone);
        get("/app/member/personalCenter.do", s::personalCenter);
        get("/app/member/getStatus.do", s::status);
        get("/app/member/integral.do", s::integral);
        get("/app/member/invite.do", s::invite);
        post("/app/member/getTriggerEvent.do", s::trigger);
        // identity papers and photos
        post("/app/member/checkIdCard.do", s::checkIdCard);
        get("/app/member/searchMemberCensor.do", s::memberCensor);
        post("/upload/uploadFileNew.do", s::upload);
        post("/app/member/uploadLicenseAndUrl.do", s::uploadLicense);
        post("/app/member/uploadDrivingLicense.do", s::uploadDrivingLicense);
        post("/app/member/uploadHeadPhoto.do", s::uploadHeadPhoto);
        post("/app/member/getZhimaAuthorizePageUrl.do", s::verifyUrl);
        // app config, cities, parks
        get("/app/config/carControl.do", s::carControl);
        get("/app/config/checkVersion.do", s::checkVersion);
        get("/app/advert/getAdvertList.do", s::adverts);
        get("/app/park/getCityList.do", s::cityList);
        get("/app/park/getCarAndParkByAround.do", s::carAndParkAround);
        get("/app/park/getNearLimitOne.do", s::nearLimitOne);
        get("/app/park/getParkListByCityTake.do", s::parksByCity);
        post("/app/park/searchParkList.do", s::searchParks);
        get("/app/car/polygonalStationList.do", s::polygons);
        post("/app/park/addParkAdvice.do", s::parkAdvice);
        // cars and orders
        post("/app/order/goAddOrder.do", s::parkCars);
        post("/app/order/goAddOrderForCar.do", s::carForOrder);
        get("/app/car/getCarByPlateNo.do", s::carByPlate);
        post("/app/car/getPricingRule.do", s::priceRule);
        post("/app/car/rentCar.do", s::rentCar);
        post("/app/order/cancelOrder.do", s::cancelOrder);
        get("/app/order/getNowadayOrder.do", s::nowadayOrder);
        get("/app/order/getOrderDetail.do", s::orderDetail);
        get("/app/order/myOrderList.do", s::myOrders);
        post(s.config().unLockCarDoor, r -> s.door("unlock", r));
        post(s.config().lockCarDoor, r -> s.door("lock", r));
        post(s.config().findCar, r -> s.door("find", r));
        post("/app/car/blueToothControl.do", s::bluetoothControl);
        post("/app/order/blueToothUpdateOrder.do", s::bluetoothUpdateOrder);
        get("/app/car/carStatus.do", s::carStatus);
        post("/app/car/checkBeforeReturn.do", s::checkBeforeReturn);
        post("/app/car/returnCar.do", r -> s.returnCar(r, false));
        post("/app/car/blueToothReturnCar.do", r -> s.returnCar(r, true));
        // money
        post("/app/order/checkBalance.do", s::checkBalance);
        post("/app/pay/wxGetPrepayId.do", s::prepay);
        get("/app/member/chargeList.do", s::chargeList);
        post("/app/deposit/myDepositList.do", s::depositList);
        post("/app/deposit/depositRefundApply.do", s::depositRefund);
        post("/app/coupon/changeCoupon.do", s::changeCoupon);
        get("/app/coupon/myCouponList.do", s::myCoupons);
        get("/app/member/availablePackageList.do", r -> s.packages(r, true));
        get("/app/member/disablePackageList.do", r -> s.packages(r, false));
        // invoices
        get("/app/invoice/invoiceDetails.do", s::invoiceDetails);
        get("/app/invoice/myInvoiceList.do", s::myInvoices);
        get("/app/invoice/moreOrderInvoiceRecord.do", s::orderInvoiceRecords);
        get("/app/pricingPackOrder/moreTaocanInvoiceRecord.do", s::packageInvoiceRecords);
        post("/app/invoice/applyInvoice.do", s::applyInvoice);
        // feedback, comments, violations
        post("/app/member/addCustomerFeedback.do", s::addFeedback);
        get("/app/member/feedbackList.do", s::feedbackList);
        get("/app/order/getCommentTags.do", s::commentTags);
        post("/app/order/commentOrder.do", s::commentOrder);
        get("/app/order/getOrderComment.do", s::orderComment);
        get("/app/car/carIllegalList.do", s::violations);
        get("/app/car/carAccidentList.do", s::accidents);

        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at a port (0: a free one). */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The state, with its hooks for tests. */
    public Store store() {
        return store;
    }

    /** The last verification code sent to a phone, or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    private void get(String path, Function<Store.Req, Store.Reply> handler) {
        routes.put(path, new Route("GET", handler));
    }

    private void post(String path, Function<Store.Req, Store.Reply> handler) {
        routes.put(path, new Route("POST", handler));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, Store.Part> files = new LinkedHashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(body, type, fields, files);
            } else {
                readForm(new String(body, StandardCharsets.UTF_8), fields);
            }

            if (path.startsWith("/upload/file/")) {
                Store.Part file = store.uploaded(path.substring("/upload/file/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, file.contentType, file.bytes);
                }
                return;
            }
            if (path.startsWith("/static/")) {
                String name = path.substring("/static/".length());
                if (name.endsWith(".png")) {
                    send(ex, 200, "image/png", png(320, 180, 0xFF000000 | name.hashCode()));
                } else {
                    send(ex, 200, "text/html; charset=UTF-8", page(name.replaceAll("\\..*", "")));
                }
                return;
            }
            if (path.equals("/credit/authorize")) {
                send(ex, 200, "text/html; charset=UTF-8", page(store.authorizeCredit(fields.getOrDefault("memberNo", ""))));
                return;
            }

            Route route = routes.get(path);
            if (route == null) {
                json(ex, 404, new Store.Reply(0, "没有这个接口: " + path, null));
                return;
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                json(ex, 405, new Store.Reply(0, path + " 只接受 " + route.method, null));
                return;
            }
            Store.Reply reply;
            synchronized (store) {
                reply = route.handler.apply(new Store.Req(fields, files));
            }
            json(ex, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, new Store.Reply(0, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int status, Store.Reply reply) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", reply.code);
        body.put("msg", reply.msg);
        body.put("data", reply.data);
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    /** Adds the fields of a query string or urlencoded body. */
    private static void readForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Splits a multipart/form-data body into text fields and files. */
    private static void readMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Store.Part> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter has no line break before it
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (at >= 0) {
            int start = at + delimiter.length - 2;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            String disposition = headers.lines().filter(l -> l.toLowerCase().startsWith("content-disposition"))
                    .findFirst().orElse("");
            Matcher name = NAME.matcher(disposition.substring(disposition.indexOf(':') + 1));
            Matcher fileName = FILE_NAME.matcher(disposition);
            Matcher partType = PART_TYPE.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), new Store.Part(fileName.group(1),
                            partType.find() ? partType.group(1) : "application/octet-stream", content));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] page(String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head>"
                + "<body><h3>" + text + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A plain PNG of one colour, for the images the links point at. */
    static byte[] png(int width, int height, int argb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (argb >> 16);
                    row[2 + x * 3] = (byte) (argb >> 8);
                    row[3 + x * 3] = (byte) argb;
                }
                for (int y = 0; y < height; y++) {
                    deflate.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
