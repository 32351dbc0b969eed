/*
 * Stand-in for the loyalty card SOAP server, which cannot be had here: a small JDK HTTP server
 * that answers the app's operations from its own state. Own code.
 */
package loyaltyserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers SOAP 1.1 requests posted to {@value #PATH} on 127.0.0.1, choosing the operation by the
 * name of the element in the Body. Its state is loaded from data.xml at each start and changed by
 * the calls. A refused request is answered with a SOAP fault whose fault string is a numeric code:
 * 1 unknown card, 2 wrong PIN, 3 wrong login or password, 4 login taken, 5 unknown customer,
 * 6 unknown coupon, 7 card of another customer, 34 card already linked to this customer. A request
 * it cannot read gets a fault with a text fault string.
 */
public class LoyaltyServer {

    public static final String PATH = "/loyalty";

    private static final int UNKNOWN_CARD = 1;
    private static final int WRONG_PIN = 2;
    private static final int WRONG_LOGIN_OR_PASSWORD = 3;
    private static final int LOGIN_TAKEN = 4;
    private static final int UNKNOWN_CUSTOMER = 5;
    private static final int UNKNOWN_COUPON = 6;
    private static final int CARD_OF_OTHER_CUSTOMER = 7;
    private static final int CARD_ALREADY_LINKED = 34;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final List<String> PROFILE = Arrays.asList(
            "firstName", "lastName", "dob", "gender", "address", "phone", "email", "passport", "occupation");
    private static final int CARD_COLOUR = 0xE07020;
    private static final int COUPON_USED = 5;
    /** A data file date written "today-3 14:05:09" is three days before the day of loading. */
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)(.*)");

    private final HttpServer http;
    /** The state: by element name of the data file, one attribute map per element. */
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    private LoyaltyServer(int port) throws Exception {
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    /**
     * Starts a server with fresh state on the port, or on any free port for 0.
     */
    public static LoyaltyServer start(int port) throws Exception {
        return new LoyaltyServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Runs the server on the port given as the first argument, 8085 by default.
     */
    public static void main(String[] args) throws Exception {
        LoyaltyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Loyalty server: http://127.0.0.1:" + server.getPort() + PATH);
    }

    /**
     * What the till does when a coupon is used: status 5 and the purchase date set to now.
     */
    public synchronized void useCoupon(long couponId) {
        for (Map<String, String> coupon : rows("coupon", "id", String.valueOf(couponId))) {
            coupon.put("status", String.valueOf(COUPON_USED));
            coupon.put("purchaseDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        }
    }

    private void load() throws Exception {
        try (InputStream in = LoyaltyServer.class.getResourceAsStream("/loyaltyserver/data.xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (!(node instanceof Element))
                    continue;
                Map<String, String> row = new LinkedHashMap<>();
                NamedNodeMap attributes = node.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    Matcher relative = RELATIVE_DATE.matcher(attributes.item(i).getNodeValue());
                    row.put(attributes.item(i).getNodeName(), relative.matches()
                            ? LocalDate.now().plusDays(Integer.parseInt(relative.group(1))) + relative.group(2)
                            : attributes.item(i).getNodeValue());
                }
                table(node.getNodeName()).add(row);
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element operation = firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0));
            Map<String, String> in = new HashMap<>();
            for (Element p = firstElement(operation); p != null; p = nextElement(p))
                in.put(p.getLocalName(), p.getTextContent());

            String name = operation.getLocalName() + "Response";
            StringBuilder answer = new StringBuilder("<" + name + " xmlns=\"urn:loyalty\">");
            for (Map.Entry<String, String> property : call(operation.getLocalName(), in).entrySet())
                answer.append('<').append(property.getKey()).append('>').append(escape(property.getValue()))
                        .append("</").append(property.getKey()).append('>');
            body = answer.append("</").append(name).append('>').toString();
        } catch (Fault fault) {
            status = 500;
            body = fault("soap:Server", String.valueOf(fault.code));
        } catch (Exception e) {
            status = 500;
            body = fault("soap:Client", escape(String.valueOf(e)));
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> call(String operation, Map<String, String> in) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        switch (operation) {
            case "GetBalance" -> out.put("balance", card(in).get("balance"));
            case "GetBarcode" -> out.put("code", barcode(card(in).get("number")));
            case "GetCardImage" -> {
                find("card", "number", in.get("cardNumber"), UNKNOWN_CARD);
                out.put("cardImage", png(296, 185, CARD_COLOUR));
            }
            case "AddCustomerCard" -> {
                String customerId = customer(in).get("id");
                Map<String, String> card = card(in);
                if (customerId.equals(card.get("customer")))
                    throw new Fault(CARD_ALREADY_LINKED);
                if (card.get("customer") != null)
                    throw new Fault(CARD_OF_OTHER_CUSTOMER);
                card.put("customer", customerId);
            }
            case "LoginCustomer" -> {
                Map<String, String> customer = find("customer", "login", in.get("login"), WRONG_LOGIN_OR_PASSWORD);
                if (!customer.get("password").equals(in.get("password")))
                    throw new Fault(WRONG_LOGIN_OR_PASSWORD);
                out.put("customerID", customer.get("id"));
                for (String field : PROFILE)
                    out.put(field, customer.get(field));
            }
            case "RegisterCustomer" -> out.put("customerID", register(in));
            case "UpdateCustomer" -> {
                Map<String, String> customer = customer(in);
                for (String field : PROFILE)
                    customer.put(field, in.get(field));
            }
            case "GetCustomerCards" -> out.put("Cards",
                    list("Cards", "Card", rows("card", "customer", customer(in).get("id")), "pin", "balance", "customer"));
            case "GetCoupons" -> out.put("CouponData", list("Coupons", "Coupon",
                    rows("coupon", "customer", find("card", "number", in.get("cardNumber"), UNKNOWN_CARD).get("customer")),
                    "customer"));
            case "GetCouponImage" -> {
                customer(in);
                List<Map<String, String>> types = rows("couponType", "id", in.get("couponType"));
                int width = Integer.parseInt(in.get("width"));
                out.put("CouponImage", types.isEmpty() ? "" : png(width, width / 2, Integer.parseInt(types.get(0).get("color"), 16)));
            }
            case "GetCoupon" -> {
                String customerId = customer(in).get("id");
                Map<String, String> coupon = find("coupon", "id", in.get("couponID"), UNKNOWN_COUPON);
                if (!customerId.equals(coupon.get("customer")))
                    throw new Fault(UNKNOWN_COUPON);
                out.put("Status", coupon.get("status"));
                out.put("PurchaseDate", coupon.get("purchaseDate"));
            }
            case "GetCustomerCardHistoryReportEx" -> {
                List<Map<String, String>> logs = new ArrayList<>();
                for (Map<String, String> log : rows("log", "card", card(in).get("number"))) {
                    String minute = log.get("date").substring(0, 16);
                    if (minute.compareTo(in.get("startDate")) >= 0 && minute.compareTo(in.get("endDate")) <= 0)
                        logs.add(log);
                }
                out.put("GetCustomerCardHistoryReportExResult", list("Logs", "Log", logs, "card"));
            }
            case "GetLocations" -> out.put("Locations", list("Restaurants", "Restaurant", table("restaurant")));
            case "RemindPassword" -> {
                Map<String, String> customer = find("customer", "login", in.get("login"), WRONG_LOGIN_OR_PASSWORD);
                if (!customer.get("email").equals(in.get("email")))
                    throw new Fault(WRONG_LOGIN_OR_PASSWORD);
                out.put("error", "0");
            }
            default -> throw new IllegalArgumentException("unknown operation " + operation);
        }
        return out;
    }

    /**
     * A new customer with the next id, owning the given card.
     */
    private String register(Map<String, String> in) throws Fault {
        if (!rows("customer", "login", in.get("login")).isEmpty())
            throw new Fault(LOGIN_TAKEN);
        Map<String, String> card = card(in);
        if (card.get("customer") != null)
            throw new Fault(CARD_OF_OTHER_CUSTOMER);
        int id = 0;
        for (Map<String, String> customer : table("customer"))
            id = Math.max(id, Integer.parseInt(customer.get("id")));
        Map<String, String> customer = new LinkedHashMap<>();
        customer.put("id", String.valueOf(id + 1));
        customer.put("login", in.get("login"));
        customer.put("password", in.get("password"));
        for (String field : PROFILE)
            customer.put(field, in.get(field));
        table("customer").add(customer);
        card.put("customer", customer.get("id"));
        return customer.get("id");
    }

    /** The card with the request's number, once its PIN matches. */
    private Map<String, String> card(Map<String, String> in) throws Fault {
        Map<String, String> card = find("card", "number", in.get("cardNumber"), UNKNOWN_CARD);
        if (!card.get("pin").equals(in.get("pin")))
            throw new Fault(WRONG_PIN);
        return card;
    }

    private Map<String, String> customer(Map<String, String> in) throws Fault {
        return find("customer", "id", in.get("customerID"), UNKNOWN_CUSTOMER);
    }

    private Map<String, String> find(String table, String key, String value, int faultCode) throws Fault {
        List<Map<String, String>> found = rows(table, key, value);
        if (found.isEmpty())
            throw new Fault(faultCode);
        return found.get(0);
    }

    private List<Map<String, String>> rows(String table, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table))
            if (value != null && value.equals(row.get(key)))
                found.add(row);
        return found;
    }

    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /**
     * The rows as XML text, one item element per row with its attributes, leaving out the hidden
     * ones.
     */
    private static String list(String root, String item, List<Map<String, String>> rows, String... hidden) {
        StringBuilder xml = new StringBuilder("<" + root + ">");
        for (Map<String, String> row : rows) {
            xml.append('<').append(item);
            for (Map.Entry<String, String> attribute : row.entrySet())
                if (!Arrays.asList(hidden).contains(attribute.getKey()))
                    xml.append(' ').append(attribute.getKey()).append("=\"")
                            .append(escape(attribute.getValue()).replace("\"", "&quot;")).append('"');
            xml.append("/>");
        }
        return xml.append("</").append(root).append('>').toString();
    }

    /** The card number as a Code 128 barcode, a Base64 PNG. */
    private static String barcode(String number) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, 360, 120);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++)
            for (int y = 0; y < matrix.getHeight(); y++)
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        return encode(image);
    }

    /** A plain placeholder picture of one colour, as a Base64 PNG. */
    private static String png(int width, int height, int colour) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, colour);
        return encode(image);
    }

    /** Base64 without padding, since the app stores it in text that "=" splits. */
    private static String encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return Base64.getEncoder().withoutPadding().encodeToString(bytes.toByteArray());
    }

    private static String fault(String code, String text) {
        return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + text + "</faultstring></soap:Fault>";
    }

    private static Element firstElement(Node parent) {
        return element(parent.getFirstChild());
    }

    private static Element nextElement(Node previous) {
        return element(previous.getNextSibling());
    }

    /** The node, or the first element after it. */
    private static Element element(Node node) {
        while (node != null && !(node instanceof Element))
            node = node.getNextSibling();
        return (Element) node;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A refused request, answered with its numeric code. */
    private static class Fault extends Exception {
        final int code;

        Fault(int code) {
            this.code = code;
        }
    }
}
