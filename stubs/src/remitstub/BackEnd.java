// Server stand-in for the MasterRemit app's back end (see stubs/README.md): what each API task does, on the data it keeps.
package remitstub;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static remitstub.Json.obj;

/** Accounts, recipients, quotes, orders and payments, answering the app's tasks (api_v12/<task id>). */
final class BackEnd {

    /** A refused request: the envelope's error code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("1", message);
    }

    /** An answer with error "0". */
    static final class Reply {
        final String message;
        final List<Object> data;

        Reply(String message, List<Object> data) {
            this.message = message;
            this.data = data;
        }
    }

    /** A file part of a multipart request. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The form fields and files of one request. */
    static final class Request {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }
    }

    static final class Country {
        String id, title, iso2, currency, phone;
        BigDecimal rate;
        final Map<String, Service> services = new LinkedHashMap<>();
    }

    static final class Service {
        String code, title, delivery;
        BigDecimal fee;
        final List<String[]> partners = new ArrayList<>(); // id, title, address
    }

    static final class User {
        String email, password, first, middle = "", last, phone;
        String customerId, referCode, referredBy = "", apikey;
        final Map<String, String> sender = new LinkedHashMap<>();
        final List<String[]> documents = new ArrayList<>(); // type, front file, back file, status
        final List<String[]> cards = new ArrayList<>(); // id, brand, last four, expiry
        final Map<String, BigDecimal> vouchers = new LinkedHashMap<>();
    }

    static final class Recipient {
        String id, countryId, bankPartner = "", walletPartner = "", cashPartner = "";
        User owner;
        boolean deleted;
        final Map<String, String> fields = new LinkedHashMap<>();

        String name() {
            return (fields.getOrDefault("tofirstname", "") + " " + fields.getOrDefault("tolastname", "")).trim();
        }
    }

    static final class Quote {
        String id, partnerId = "", coupon = "";
        User user;
        Country country;
        Service service;
        BigDecimal send, fee, feeDiscount, voucher, total, receive;
        Order repeatOf;
        Order order;
    }

    static final class Order {
        String id, secret, number, purpose, status, method = "", note = "", secondHolder = "";
        Quote quote;
        Recipient recipient;
        String partnerId;
        LocalDateTime created, paid;

        boolean payable() {
            return paid == null;
        }
    }

    static final String[] SERVICES = {"BankAccount", "MobileWallet", "CashPickup"};
    private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd-MMM-yy HH:mm:ss", Locale.US);
    private static final DateTimeFormatter SEARCH_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    private static final DateTimeFormatter SHOW_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.US);
    /** A bank transfer's deadline: midnight at the end of the day the order was made. */
    private static final DateTimeFormatter DEADLINE = DateTimeFormatter.ofPattern("h:mm a, d MMM yyyy", Locale.US);
    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.US);

    final Map<String, List<String[]>> table = new LinkedHashMap<>();
    final Map<String, Country> countries = new LinkedHashMap<>();
    final String[] home;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byKey = new HashMap<>();
    final List<Recipient> recipients = new ArrayList<>();
    final Map<String, Quote> quotes = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Function<Request, Reply>> tasks = new LinkedHashMap<>();
    final String base;
    private final SecureRandom random = new SecureRandom();
    private int counter = 1000;
    volatile boolean maintenance;
    volatile String minAppVersion = "";

    BackEnd(Path dataFile, String base) throws IOException {
        this.base = base;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            table.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        home = rows("home").get(0);
        for (String[] f : rows("country")) {
            Country c = new Country();
            c.id = f[1]; c.title = f[2]; c.iso2 = f[3]; c.currency = f[4]; c.phone = f[5];
            c.rate = new BigDecimal(f[6]);
            countries.put(c.id, c);
        }
        for (String[] f : rows("service")) {
            Service s = new Service();
            s.code = f[2]; s.title = f[3]; s.fee = money(f[4]); s.delivery = f[5];
            countries.get(f[1]).services.put(s.code, s);
        }
        for (String[] f : rows("partner")) {
            countries.get(f[2]).services.get(f[3]).partners.add(new String[]{f[1], f[4], f[5]});
        }
        seed();
        register();
    }

    List<String[]> rows(String kind) {
        return table.getOrDefault(kind, List.of());
    }

    // ------------------------------------------------------------------ seed customers from the data file

    private void seed() {
        for (String[] f : rows("user")) {
            User u = newUser(f[1], f[2], f[3], f[4], f[5], f[6]);
            String[] keys = {"gender", "dob", "flatnumber", "streetnumber", "streetname", "streettype", "city", "postalcode",
                    "state", "occupation", "source_of_fund", "nationality_country_code", "documenttype"};
            for (int i = 0; i < keys.length; i++) {
                u.sender.put(keys[i], f[7 + i]);
            }
            u.sender.put("senderfirstname", u.first);
            u.sender.put("sendermiddlename", u.middle);
            u.sender.put("senderlastname", u.last);
            u.sender.put("phone", u.phone);
            if (f[19].equals("Passport")) {
                u.sender.put("passportnumber", f[20]);
                u.sender.put("passportexpirydate", f[21]);
            } else {
                u.sender.put("driverlicencenumber", f[20]);
                u.sender.put("drvlicexpirydate", f[21]);
                u.sender.put("drvlicstate", f[15]);
            }
            if (f[22].equals("1")) {
                u.documents.add(new String[]{f[19], "", "", "Verified"});
            }
        }
        for (String[] f : rows("recipient")) {
            Recipient r = new Recipient();
            r.id = String.valueOf(++counter);
            r.owner = users.get(f[1]);
            r.countryId = f[2];
            r.fields.put("tofirstname", f[3]);
            r.fields.put("tolastname", f[4]);
            r.fields.put("tocontactphone", f[5]);
            r.bankPartner = f[6];
            r.fields.put("bank_account_number", f[7]);
            r.walletPartner = f[8];
            r.fields.put("tomobilephone", f[9]);
            r.cashPartner = f[10];
            recipients.add(r);
        }
        for (String[] f : rows("order")) {
            User u = users.get(f[1]);
            Recipient r = recipientsOf(u, null).get(Integer.parseInt(f[2]) - 1);
            Country c = countries.get(r.countryId);
            Quote q = quote(u, c, c.services.get(f[3]), "send", money(f[4]), partnerOf(r, f[3]), "", null);
            Order o = newOrder(q, r, f[5]);
            o.created = LocalDateTime.now().minusDays(Long.parseLong(f[7]));
            if (f[6].equals("Paid")) {
                pay(o, "Card", o.created.plusMinutes(5));
            }
        }
    }

    private User newUser(String email, String password, String first, String middle, String last, String phone) {
        User u = new User();
        u.email = email.toLowerCase(Locale.ROOT);
        u.password = password;
        u.first = first;
        u.middle = middle;
        u.last = last;
        u.phone = phone;
        u.customerId = String.valueOf(100000 + users.size() + 1);
        String stem = first.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        u.referCode = (stem.length() > 4 ? stem.substring(0, 4) : stem) + (users.size() + 101);
        users.put(u.email, u);
        return u;
    }

    // ------------------------------------------------------------------ the task table

    private void register() {
        tasks.put("is_under_maintenance", r -> ok(obj("under_maintenance", maintenance ? "1" : "0")));
        tasks.put("all_countries", r -> {
            // the sign-up screen takes its first row for "nothing chosen"
            List<Object> list = new ArrayList<>();
            list.add(obj("id_country_state", "0", "title", "-- Select --", "phone_code", "", "flag_url", "", "is_selected", "0"));
            for (String[] f : rows("residence")) {
                list.add(obj("id_country_state", f[1], "title", f[2], "phone_code", f[3], "flag_url", flag(f[4]), "is_selected", f[5]));
            }
            return new Reply("", list);
        });
        tasks.put("signup/media_source_list", r -> titled("media"));
        tasks.put("login", this::login);
        tasks.put("forgotpassword", this::forgotPassword);
        tasks.put("signup", this::signUp);
        tasks.put("update_deviceid", this::updateDevice);
        tasks.put("change_password", this::changePassword);
        tasks.put("refer_a_friend", this::referFriend);
        tasks.put("my_details", r -> ok(profile(user(r))));
        tasks.put("trans/all_occupations", r -> authed(r, titled("occupation")));
        tasks.put("trans/street_types", r -> authed(r, titled("street")));
        tasks.put("trans/all_states", r -> authed(r, titled("state")));
        tasks.put("trans/nationality_country_code", r -> authed(r, titled("nationality")));
        tasks.put("trans/passport_countries", r -> authed(r, titled("passport")));
        tasks.put("medicare_card_color_code", r -> authed(r, titled("cardcolour")));
        tasks.put("trans/all_source_of_funds", r -> authed(r, titled("fund")));
        tasks.put("available_destination_country_for_home_page", this::homeCountries);
        tasks.put("available_destination_country", this::destinationCountries);
        tasks.put("trans/step1_initiate", this::step1Initiate);
        tasks.put("all_service_information", this::serviceInformation);
        tasks.put("trans/calculate", this::calculate);
        tasks.put("trans/complete_sender_info", this::completeSenderInfo);
        tasks.put("trans/upload_sender_docs", this::uploadDocs);
        tasks.put("trans/beneficiary_list_box", this::beneficiaryList);
        tasks.put("trans/beneficiary_bankaccount", r -> beneficiaryForm(r, "BankAccount"));
        tasks.put("trans/beneficiary_cashpickup", r -> beneficiaryForm(r, "CashPickup"));
        tasks.put("trans/beneficiary_mobilewallet", r -> beneficiaryForm(r, "MobileWallet"));
        tasks.put("trans/generate_order", this::generateOrder);
        tasks.put("trans/dashboard_order_generate", this::repeatOrder);
        tasks.put("trans/recent_transactions", this::recentTransactions);
        tasks.put("trans/my_transactions", this::myTransactions);
        tasks.put("trans/need_to_redirect_to_profile_page", r -> {
            User u = user(r);
            order(u, r.get("order_secret_value"));
            return ok(obj("redirect_profile_page", senderReady(u) && !u.documents.isEmpty() ? "0" : "1"));
        });
        tasks.put("trans/order_preview", this::orderPreview);
        tasks.put("trans/bank_payment_info_need_to_use", this::bankPaymentInfo);
        tasks.put("trans/saved_cc_list", this::savedCards);
        tasks.put("trans/pay_now_with_saved_cc", this::payBySavedCard);
        tasks.put("trans/pay_now_with_cc", r -> ok(obj("ccurl", base + "payment/card/" + payableOrder(r).secret)));
        tasks.put("trans/pay_now_with_polipay", r -> ok(obj("poliurl", base + "payment/poli/" + payableOrder(r).secret)));
        tasks.put("trans/pay_now_with_bank_transfer", this::payByBankTransfer);
        tasks.put("trans/polipay_success_message", this::successMessage);
        tasks.put("trans/polipay_fail_message", r -> {
            Order o = order(user(r), r.get("order_secret_value"));
            return ok(obj("fail_message", "The payment for transaction " + o.number + " did not go through"
                    + (o.note.isEmpty() ? "" : " (" + o.note + ")") + ". Your order is kept; you can pay it from My Transactions."));
        });
        tasks.put("trans/polipay_cancel_message", r -> {
            Order o = order(user(r), r.get("order_secret_value"));
            return ok(obj("cancel_message", "You cancelled the payment for transaction " + o.number
                    + ". Your order is kept; you can pay it from My Transactions."));
        });
        tasks.put("my_recipients", this::myRecipients);
        tasks.put("my_recipients/new_recipient", r -> recipientForm(r, null));
        tasks.put("my_recipients/edit_recipient", r -> recipientForm(r, recipient(user(r), r.get("recipient_id"))));
        tasks.put("my_recipients/save_recipient", r -> saveRecipient(r, false));
        tasks.put("my_recipients/save_edit_recipient", r -> saveRecipient(r, true));
        tasks.put("my_recipients/delete_recipient", r -> {
            Recipient rc = recipient(user(r), r.get("recipient_id"));
            rc.deleted = true;
            return new Reply(rc.name() + " has been removed from your recipients.", List.of());
        });
    }

    /** Runs a task; a Fail becomes the caller's error envelope. */
    synchronized Reply run(String task, Request r) {
        Function<Request, Reply> f = tasks.get(task);
        if (f == null) {
            throw new Fail("1", "Unknown request: " + task);
        }
        return f.apply(r);
    }

    static Reply ok(Object... items) {
        return new Reply("", new ArrayList<>(List.of(items)));
    }

    private Reply authed(Request r, Reply reply) {
        user(r);
        return reply;
    }

    private Reply titled(String kind) {
        List<Object> list = new ArrayList<>();
        for (String[] f : rows(kind)) {
            list.add(obj("title", f[2], "value", f[1]));
        }
        return new Reply("", list);
    }

    // ------------------------------------------------------------------ accounts

    User user(Request r) {
        User u = byKey.get(r.get("apikey"));
        if (u == null) {
            throw fail("Your session has expired. Please log in again.");
        }
        return u;
    }

    private Reply login(Request r) {
        User u = users.get(r.get("loginid").toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(r.fields.getOrDefault("loginpassword", ""))) {
            throw fail("The e-mail address or password is incorrect.");
        }
        byKey.remove(u.apikey);
        u.apikey = token(32);
        byKey.put(u.apikey, u);
        return ok(obj("apikey", u.apikey, "first_name", u.first));
    }

    private Reply forgotPassword(Request r) {
        User u = users.get(r.get("loginid").toLowerCase(Locale.ROOT));
        if (u == null) {
            throw fail("There is no account with this e-mail address.");
        }
        u.password = token(8);
        byKey.remove(u.apikey);
        u.apikey = null;
        // the stand-in sends no mail: the message it would send goes to the console
        System.out.println("remitstub mail to " + u.email + ": your new password is " + u.password);
        return new Reply("A new password has been sent to " + u.email + ".", List.of(obj("success", "1")));
    }

    private Reply signUp(Request r) {
        String email = r.get("email").toLowerCase(Locale.ROOT);
        require(r, "first_name", "first name");
        require(r, "last_name", "last name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail("Please enter a valid e-mail address.");
        }
        if (r.get("login_password").length() < 6) {
            throw fail("The password must have at least 6 characters.");
        }
        if (rows("residence").stream().noneMatch(f -> f[1].equals(r.get("country_of_residency")))) {
            throw fail("Please select your country of residency.");
        }
        require(r, "residency_phone", "mobile number");
        if (users.containsKey(email)) {
            throw fail("An account with this e-mail address already exists.");
        }
        User referrer = null;
        if (!r.get("refer_code").isEmpty()) {
            referrer = users.values().stream().filter(x -> x.referCode.equalsIgnoreCase(r.get("refer_code"))).findFirst()
                    .orElseThrow(() -> fail("The referral code " + r.get("refer_code") + " is not valid."));
        }
        User u = newUser(email, r.get("login_password"), r.get("first_name"), r.get("middle_name"), r.get("last_name"),
                r.get("residency_phone"));
        if (referrer != null) {
            u.referredBy = referrer.email;
            u.vouchers.put(referrer.referCode, money(rows("referral").get(0)[2]));
        }
        return ok(obj("success", "1"));
    }

    private Reply updateDevice(Request r) {
        if (!minAppVersion.isEmpty() && compareVersions(r.get("app_version"), minAppVersion) < 0) {
            throw new Fail("2", "A new version of the app is available. Please update it to keep sending money.");
        }
        user(r);
        return ok();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Reply changePassword(Request r) {
        User u = user(r);
        if (!u.password.equals(r.fields.getOrDefault("old_password", ""))) {
            throw fail("The current password is incorrect.");
        }
        if (r.get("new_password").length() < 6) {
            throw fail("The new password must have at least 6 characters.");
        }
        u.password = r.get("new_password");
        byKey.remove(u.apikey);
        u.apikey = null;
        return ok(obj());
    }

    private Reply referFriend(Request r) {
        User u = user(r);
        String[] f = rows("referral").get(0);
        String give = "$" + f[2], get = "$" + f[1];
        return ok(obj("first_title", "Give " + give + ", get " + get,
                "second_title", "Your friend gets <b>" + give + "</b> off their first transfer of $" + f[3]
                        + " or more, and you get <b>" + get + "</b> when it is paid.",
                "refer_link", base + "refer/" + u.referCode, "refer_code", u.referCode,
                "refer_subject", u.first + " invites you to MasterRemit",
                "refer_description", "Join MasterRemit with my code " + u.referCode + " and get " + give
                        + " off your first transfer: " + base + "refer/" + u.referCode,
                "button_label", "Invite friends"));
    }

    // ------------------------------------------------------------------ profile, sender details and documents

    boolean senderReady(User u) {
        return u.sender.containsKey("documenttype");
    }

    private Map<String, Object> profile(User u) {
        Map<String, String> s = u.sender;
        String docStatus = u.documents.isEmpty() ? "Unverified" : u.documents.get(u.documents.size() - 1)[3];
        String docMessage = u.documents.isEmpty() ? "Please upload a photo of your ID document so we can verify your account."
                : docStatus.equals("Verified") ? "Your documents have been verified." : "We have received your documents and are checking them.";
        String first = s.getOrDefault("senderfirstname", u.first), middle = s.getOrDefault("sendermiddlename", u.middle),
                last = s.getOrDefault("senderlastname", u.last);
        String gender = s.getOrDefault("gender", "");
        Map<String, Object> info = obj("Full_First_Name", first, "Full_Middle_Name", middle, "Full_Last_Name", last,
                "Full_Mobile_Phone", s.getOrDefault("phone", u.phone),
                "Gender", gender.equals("M") ? "Male" : gender.equals("F") ? "Female" : "",
                "Date_of_Birth", s.getOrDefault("dob", ""), "First_Name", first, "Middle_Name", middle, "Last_Name", last,
                "Unit_or_Flat_Number", s.getOrDefault("flatnumber", ""), "Street_Number", s.getOrDefault("streetnumber", ""),
                "Street_Name", s.getOrDefault("streetname", ""), "Street_Type", title("street", s.getOrDefault("streettype", "")),
                "Postal_Code", s.getOrDefault("postalcode", ""), "State", title("state", s.getOrDefault("state", "")),
                "Occupation", title("occupation", s.getOrDefault("occupation", "")), "Email", u.email,
                "Mobile_Phone", s.getOrDefault("phone", u.phone), "Home_Phone", s.getOrDefault("homephone", ""),
                "Suburb_or_City", s.getOrDefault("city", ""));
        return obj("customer_id", u.customerId, "full_name", (first + " " + (middle.isEmpty() ? "" : middle + " ") + last).trim(),
                "status_of_documents", docStatus, "document_message", docMessage,
                "required_to_call_upload_sender_docs_api", u.documents.isEmpty() ? "1" : "0", "user_info", List.of(info));
    }

    private String title(String kind, String value) {
        return rows(kind).stream().filter(f -> f[1].equals(value)).map(f -> f[2]).findFirst().orElse(value);
    }

    private Reply completeSenderInfo(Request r) {
        User u = user(r);
        Quote q = r.get("unique_form_id").isEmpty() ? null : quote(u, r.get("unique_form_id"));
        String[][] needed = {{"senderfirstname", "first name"}, {"senderlastname", "last name"}, {"gender", "gender"},
                {"dob", "date of birth"}, {"streetname", "street name"}, {"city", "suburb or city"},
                {"postalcode", "postcode"}, {"state", "state"}, {"phone", "mobile number"}, {"occupation", "occupation"},
                {"source_of_fund", "source of funds"}, {"documenttype", "ID document"}};
        for (String[] n : needed) {
            require(r, n[0], n[1]);
        }
        try {
            if (Period.between(LocalDate.parse(r.get("dob"), DOB), LocalDate.now()).getYears() < 18) {
                throw fail("You must be 18 or older to send money.");
            }
        } catch (DateTimeParseException e) {
            throw fail("Please enter your date of birth as day-month-year.");
        }
        switch (r.get("documenttype")) {
            case "DriverLicence":
                require(r, "driverlicencenumber", "driver licence number");
                require(r, "drvlicstate", "licence state");
                notExpired(r.get("drvlicexpirydate"), "driver licence");
                break;
            case "Passport":
                require(r, "passportnumber", "passport number");
                notExpired(r.get("passportexpirydate"), "passport");
                break;
            case "MedicareCard":
                require(r, "medicarecard_number", "Medicare card number");
                require(r, "medicarecard_indi_reference", "Medicare reference number");
                require(r, "medicarecard_color_code", "Medicare card colour");
                notExpired("1-" + r.get("medicarecard_expirydate_mm") + "-" + r.get("medicarecard_expirydate_yyyy"), "Medicare card");
                break;
            default:
                throw fail("Please select your ID document.");
        }
        u.sender.clear();
        r.fields.forEach((k, v) -> {
            if (!k.equals("apikey") && !k.equals("unique_form_id")) {
                u.sender.put(k, v.trim());
            }
        });
        u.phone = r.get("phone");
        String next = q == null ? "my_details" : u.documents.isEmpty() ? "upload_sender_docs" : beneficiaryStep(q.service);
        return ok(obj("next_api_call", next));
    }

    private static void notExpired(String date, String what) {
        LocalDate d;
        try {
            d = date.matches("\\d{1,2}-\\d{1,2}-\\d{4}") ? LocalDate.parse(date, DOB) : LocalDate.parse(date, EXPIRY);
        } catch (DateTimeParseException e) {
            throw fail("Please enter the expiry date of your " + what + ".");
        }
        if (date.startsWith("1-") && date.matches("1-\\d{1,2}-\\d{4}")) {
            d = d.plusMonths(1).minusDays(1);
        }
        if (d.isBefore(LocalDate.now())) {
            throw fail("Your " + what + " has expired.");
        }
    }

    private static void require(Request r, String field, String label) {
        if (r.get(field).isEmpty()) {
            throw fail("Please enter your " + label + ".");
        }
    }

    private Reply uploadDocs(Request r) {
        User u = user(r);
        Quote q = r.get("unique_form_id").isEmpty() ? null : quote(u, r.get("unique_form_id"));
        String type = r.get("documenttype");
        if (!List.of("DriverLicence", "Passport", "MedicareCard").contains(type)) {
            throw fail("Please select the document type.");
        }
        Upload front = r.files.get("front_photo"), back = r.files.get("backside_photo");
        if (front == null || front.bytes.length == 0) {
            throw fail("Please attach a photo of the front of your document.");
        }
        if (type.equals("DriverLicence") && (back == null || back.bytes.length == 0)) {
            throw fail("Please attach a photo of the back of your driver licence.");
        }
        u.documents.add(new String[]{type, front.fileName + " (" + front.bytes.length + " bytes)",
                back == null ? "" : back.fileName + " (" + back.bytes.length + " bytes)", "In Progress"});
        return ok(obj("next_api_call", q == null ? "my_details" : beneficiaryStep(q.service),
                "unique_form_id", q == null ? "" : q.id));
    }

    // ------------------------------------------------------------------ countries, services, quotes

    Country country(String id) {
        Country c = countries.get(id);
        if (c == null) {
            throw fail("We do not send money to this country.");
        }
        return c;
    }

    String flag(String iso2) {
        return base + "flags/" + iso2 + ".png";
    }

    private Map<String, Object> countryRow(Country c) {
        return obj("title", c.title, "currency_code", c.currency, "id_country", c.id, "flag", flag(c.iso2));
    }

    private Reply homeCountries(Request r) {
        User u = user(r);
        List<Object> before = new ArrayList<>(), all = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            Map<String, Object> row = countryRow(o.quote.country);
            if (!before.contains(row)) {
                before.add(row);
            }
        }
        countries.values().forEach(c -> all.add(countryRow(c)));
        return ok(obj("previously_selected", before, "all_countries", all));
    }

    private Reply destinationCountries(Request r) {
        user(r);
        List<Object> list = new ArrayList<>();
        for (Country c : countries.values()) {
            List<Object> services = new ArrayList<>();
            for (Service s : c.services.values()) {
                services.add(obj("title", s.title, "value", s.code, "what_to_do", whatToDo(c)));
            }
            list.add(obj("id_country", c.id, "title", c.title, "flag", flag(c.iso2), "available_services", services));
        }
        return new Reply("", list);
    }

    private List<Object> whatToDo(Country c) {
        return List.of(obj("title", "You send", "label", "You send", "currencycode", home[1], "type", "send", "flag_url", flag(home[2]),
                        "receive_currency_code", c.currency),
                obj("title", "Recipient gets", "label", "Recipient gets", "currencycode", c.currency, "type", "receive",
                        "flag_url", flag(c.iso2), "receive_currency_code", c.currency));
    }

    private Reply step1Initiate(Request r) {
        user(r);
        Country chosen = countries.get(r.get("id_country"));
        List<Object> dest = new ArrayList<>(), services = new ArrayList<>(), partners = new ArrayList<>();
        for (Country c : countries.values()) {
            dest.add(obj("id_country", c.id, "title", c.title, "flag", flag(c.iso2), "currency_code", c.currency,
                    "available_services", String.join(",", c.services.keySet())));
        }
        if (chosen != null) {
            services.add(obj("title", "-- Select Service --", "value", "", "is_selected", "0", "id_country", chosen.id, "currency_code", chosen.currency));
            for (Service s : chosen.services.values()) {
                services.add(obj("title", s.title, "value", s.code, "is_selected", s.code.equals(r.get("service_type")) ? "1" : "0",
                        "id_country", chosen.id, "currency_code", chosen.currency));
            }
            Service s = chosen.services.get(r.get("service_type"));
            if (s != null) {
                partners.add(obj("title", "-- Select Payout Partner --", "value", "", "is_selected", "0"));
                s.partners.forEach(p -> partners.add(obj("title", p[1], "value", p[0], "is_selected", "0")));
            }
        }
        return ok(obj("destination_country_list", dest, "available_services", services, "payout_partner", partners));
    }

    private Reply serviceInformation(Request r) {
        user(r);
        Country c = country(r.get("id_country"));
        List<Object> items = new ArrayList<>();
        for (Service s : c.services.values()) {
            List<Object> records = new ArrayList<>();
            s.partners.forEach(p -> records.add(obj("name", p[1], "address", p[2])));
            items.add(obj("service_type", s.title, "delivery_time", s.delivery, "sub_title", "Fee " + fmt(s.fee) + " " + home[1], "records", records));
        }
        return ok(obj("items", items));
    }

    /** A quote; either the sending amount or the amount the recipient gets is fixed. */
    Quote quote(User u, Country c, Service s, String whattodo, BigDecimal amount, String partnerId, String coupon, Order repeatOf) {
        if (amount.signum() <= 0) {
            throw fail("Please enter an amount.");
        }
        Quote q = new Quote();
        q.id = token(16);
        q.user = u;
        q.country = c;
        q.service = s;
        q.partnerId = partnerId;
        q.repeatOf = repeatOf;
        if (whattodo.equals("receive")) {
            q.receive = amount.setScale(2, RoundingMode.HALF_UP);
            q.send = q.receive.divide(c.rate, 2, RoundingMode.CEILING);
        } else {
            q.send = amount.setScale(2, RoundingMode.HALF_UP);
            q.receive = q.send.multiply(c.rate).setScale(2, RoundingMode.FLOOR);
        }
        BigDecimal min = money(home[3]), max = money(home[4]);
        if (q.send.compareTo(min) < 0 || q.send.compareTo(max) > 0) {
            throw fail("You can send from " + fmt(min) + " to " + fmt(max) + " " + home[1] + " in one transfer.");
        }
        q.fee = s.fee;
        q.feeDiscount = BigDecimal.ZERO.setScale(2);
        q.voucher = BigDecimal.ZERO.setScale(2);
        if (!coupon.isEmpty()) {
            String code = coupon.toUpperCase(Locale.ROOT);
            String[] promo = rows("promo").stream().filter(f -> f[1].equals(code)).findFirst().orElse(null);
            if (promo != null && promo[2].equals("fees")) {
                q.feeDiscount = q.fee.multiply(new BigDecimal(promo[3])).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            } else if (promo != null) {
                q.voucher = money(promo[3]);
            } else if (u.vouchers.containsKey(code)) {
                BigDecimal minimum = money(rows("referral").get(0)[3]);
                if (q.send.compareTo(minimum) < 0) {
                    throw fail("The voucher " + code + " needs a transfer of at least " + fmt(minimum) + " " + home[1] + ".");
                }
                q.voucher = u.vouchers.get(code);
            } else {
                throw fail("The promo code " + code + " is not valid.");
            }
            q.coupon = code;
            q.voucher = q.voucher.min(q.send.add(q.fee).subtract(q.feeDiscount));
        }
        q.total = q.send.add(q.fee).subtract(q.feeDiscount).subtract(q.voucher);
        quotes.put(q.id, q);
        return q;
    }

    Quote quote(User u, String id) {
        Quote q = quotes.get(id);
        if (q == null || q.user != u) {
            throw fail("This quote has expired. Please start your transfer again.");
        }
        return q;
    }

    static String beneficiaryStep(Service s) {
        return s.code.equals("BankAccount") ? "beneficiary_bankaccount" : s.code.equals("MobileWallet") ? "beneficiary_mobilewallet" : "beneficiary_cashpickup";
    }

    private Reply calculate(Request r) {
        User u = user(r);
        Country c = country(r.get("id_country"));
        Service s = c.services.get(r.get("service_type"));
        if (s == null) {
            throw fail("Please choose how " + c.title + " recipients get the money.");
        }
        String whattodo = r.fields.containsKey("receive") ? "receive" : "send";
        String amount = r.get(whattodo);
        BigDecimal value;
        try {
            value = new BigDecimal(amount.replace(",", ""));
        } catch (NumberFormatException e) {
            throw fail("Please enter an amount.");
        }
        String partner = r.get("payout_partner_id");
        if (!partner.isEmpty() && s.partners.stream().noneMatch(p -> p[0].equals(partner))) {
            throw fail("Please choose a payout partner.");
        }
        Order repeat = null;
        if (!r.get("dashboard_order_id").isEmpty()) {
            repeat = ordersOf(u).stream().filter(o -> o.id.equals(r.get("dashboard_order_id"))).findFirst()
                    .orElseThrow(() -> fail("This transfer cannot be repeated."));
        }
        Quote q = quote(u, c, s, whattodo, value, partner.isEmpty() && repeat != null ? repeat.partnerId : partner, r.get("coupon_code"), repeat);
        String next = !senderReady(u) ? "complete_sender_info" : u.documents.isEmpty() ? "upload_sender_docs"
                : repeat != null && !repeat.recipient.deleted ? "dashboard_order_generate" : beneficiaryStep(s);
        List<Object> coupon = q.coupon.isEmpty() ? List.of() : List.of(obj("isvalid", "1", "codeused", q.coupon));
        return ok(obj("buy_currency", home[1], "formatted_fees", fmt(q.fee), "sending_amount", plain(q.send),
                "formatted_sending_amount", fmt(q.send), "feesdiscount", q.feeDiscount.signum() == 0 ? "0" : plain(q.feeDiscount),
                "formatted_feesdiscount", fmt(q.feeDiscount), "formatted_total_to_pay", fmt(q.total), "sell_currency", c.currency,
                "sell_exchange_rate", c.rate.toPlainString(), "recipient_get", plain(q.receive), "formatted_recipient_get", fmt(q.receive),
                "next_api_call", next, "unique_form_id", q.id, "payment_voucher_discount", q.voucher.signum() == 0 ? "0" : plain(q.voucher),
                "formatted_payment_voucher_discount", fmt(q.voucher), "couponinfo", coupon));
    }

    // ------------------------------------------------------------------ recipients and their forms

    List<Recipient> recipientsOf(User u, Country c) {
        List<Recipient> list = new ArrayList<>();
        for (Recipient r : recipients) {
            if (r.owner == u && !r.deleted && (c == null || r.countryId.equals(c.id))) {
                list.add(r);
            }
        }
        return list;
    }

    Recipient recipient(User u, String id) {
        return recipientsOf(u, null).stream().filter(r -> r.id.equals(id)).findFirst()
                .orElseThrow(() -> fail("This recipient is no longer in your list."));
    }

    /** Services a recipient can be paid by: bank and wallet need their details, cash pickup only a name. */
    boolean pays(Recipient r, String service) {
        Country c = countries.get(r.countryId);
        if (!c.services.containsKey(service)) {
            return false;
        }
        return service.equals("BankAccount") ? !r.fields.getOrDefault("bank_account_number", "").isEmpty()
                : !service.equals("MobileWallet") || !r.fields.getOrDefault("tomobilephone", "").isEmpty();
    }

    String partnerOf(Recipient r, String service) {
        return service.equals("BankAccount") ? r.bankPartner : service.equals("MobileWallet") ? r.walletPartner : r.cashPartner;
    }

    private static Map<String, Object> field(String type, String title, String name, boolean compulsory, String value, String phoneCode, List<Object> options) {
        return obj("field_type", type, "is_hidden", "0", "field_title", title + (compulsory ? "*" : ""), "field_name", name,
                "compulsory", compulsory ? "1" : "0", "field_value", value, "phone_code", phoneCode, "field_array_value", options);
    }

    private List<Object> options(String prompt, List<String[]> values, String selected) {
        List<Object> list = new ArrayList<>();
        list.add(obj("title", prompt, "value", "", "is_selected", "0"));
        values.forEach(v -> list.add(obj("title", v[1], "value", v[0], "is_selected", v[0].equals(selected) ? "1" : "0")));
        return list;
    }

    static final String[][] RECIPIENT_FIELDS = {{"tofirstname", "First Name", "1"}, {"tomiddlename", "Middle Name", "0"},
            {"tolastname", "Last Name", "1"}, {"tocontactphone", "Contact Number", "1"}, {"toaddress", "Address", "0"},
            {"citytown", "City / Town", "0"}};

    private List<Object> recipientFields(Country c, Recipient r, String reason) {
        List<Object> list = new ArrayList<>();
        for (String[] f : RECIPIENT_FIELDS) {
            list.add(field("textbox", f[1], f[0], f[2].equals("1"), r == null ? "" : r.fields.getOrDefault(f[0], ""),
                    f[0].contains("phone") ? c.phone : "", List.of()));
        }
        if (reason != null) {
            List<String[]> reasons = new ArrayList<>();
            rows("reason").forEach(f -> reasons.add(new String[]{f[1], f[2]}));
            list.add(field("listbox", "Sending Reason", "purposeoftransfer", true, "", "", options("-- Select Sending Reason --", reasons, reason)));
        }
        return list;
    }

    private List<Object> serviceFields(Country c, String service, Recipient r, String partner, boolean compulsory) {
        List<Object> list = new ArrayList<>();
        Service s = c.services.get(service);
        if (s == null) {
            return list;
        }
        String account = r == null ? "" : r.fields.getOrDefault("bank_account_number", ""), wallet = r == null ? "" : r.fields.getOrDefault("tomobilephone", "");
        switch (service) {
            case "BankAccount":
                list.add(field("listbox", "Bank Name", "tobankname", true, "", "", options("-- Select Bank --", s.partners, partner)));
                list.add(field("textbox", "Account Number", "bank_account_number", compulsory, account, "", List.of()));
                list.add(field("textbox", "Confirm Account Number", "confirmbank_account_number", compulsory, account, "", List.of()));
                break;
            case "MobileWallet":
                list.add(field("listbox", "Mobile Wallet", "terrapay_to_payer_id", true, "", "", options("-- Select Wallet --", s.partners, partner)));
                list.add(field("textbox", "Wallet Mobile Number", "tomobilephone", compulsory, wallet, c.phone, List.of()));
                list.add(field("textbox", "Confirm Wallet Mobile Number", "confirmtomobilephone", compulsory, wallet, c.phone, List.of()));
                break;
            default:
                list.add(field("listbox", "Pickup Location", "transfer_to_payer_id", true, "", "", options("-- Select Pickup Location --", s.partners, partner)));
        }
        return list;
    }

    private static String sectionKey(String service) {
        return service.equals("BankAccount") ? "bank" : service.equals("MobileWallet") ? "wallet" : "cashpickup";
    }

    private static String sectionTitleKey(String service) {
        return service.equals("BankAccount") ? "recipient_bank_details" : service.equals("MobileWallet") ? "recipient_mobile_wallet_details"
                : "recipient_cashpickup_details";
    }

    private static String sectionTitle(String service) {
        return service.equals("BankAccount") ? "Bank Details" : service.equals("MobileWallet") ? "Mobile Wallet Details" : "Cash Pickup Details";
    }

    private Reply beneficiaryList(Request r) {
        User u = user(r);
        Quote q = quote(u, r.get("unique_form_id"));
        List<Object> list = new ArrayList<>();
        list.add(obj("title", "---- Select Existing Recipient ----", "value", "", "is_selected", "0"));
        for (Recipient rc : recipientsOf(u, q.country)) {
            if (pays(rc, q.service.code)) {
                list.add(obj("title", rc.name(), "value", rc.id,
                        "is_selected", q.repeatOf != null && q.repeatOf.recipient == rc ? "1" : "0"));
            }
        }
        return new Reply("", list);
    }

    private Reply beneficiaryForm(Request r, String service) {
        User u = user(r);
        Quote q = quote(u, r.get("unique_form_id"));
        if (!q.service.code.equals(service)) {
            throw fail("This quote is for " + q.service.title + ".");
        }
        Recipient rc = r.get("beneficiary_id").isEmpty() ? null : recipient(u, r.get("beneficiary_id"));
        String partner = !q.partnerId.isEmpty() ? q.partnerId : rc != null && !partnerOf(rc, service).isEmpty() ? partnerOf(rc, service)
                : q.service.partners.get(0)[0];
        String reason = q.repeatOf != null ? q.repeatOf.purpose : "";
        return ok(obj(sectionTitleKey(service), sectionTitle(service), "recipient_details", "Recipient Details",
                sectionKey(service) + "_fields", serviceFields(q.country, service, rc, partner, true),
                "recipient_fields", recipientFields(q.country, rc, reason)));
    }

    private Reply recipientForm(Request r, Recipient rc) {
        user(r);
        Country c = rc != null ? countries.get(rc.countryId) : country(r.get("destination_country_id"));
        return ok(obj("recipient_bank_details", c.services.containsKey("BankAccount") ? sectionTitle("BankAccount") : "",
                "recipient_mobile_wallet_details", c.services.containsKey("MobileWallet") ? sectionTitle("MobileWallet") : "",
                "recipient_details", "Recipient Details", "recipient_fields", recipientFields(c, rc, null),
                "wallet_fields", serviceFields(c, "MobileWallet", rc, rc == null ? "" : rc.walletPartner, false),
                "bank_fields", serviceFields(c, "BankAccount", rc, rc == null ? "" : rc.bankPartner, false)));
    }

    /** Copies the recipient's fields from a request, checking them first. */
    private void fill(Recipient rc, Country c, Request r) {
        for (String[] f : RECIPIENT_FIELDS) {
            if (f[2].equals("1") && r.get(f[0]).isEmpty() && rc.fields.getOrDefault(f[0], "").isEmpty()) {
                throw fail("Please enter the recipient's " + f[1].toLowerCase(Locale.ROOT) + ".");
            }
        }
        same(r, "bank_account_number", "confirmbank_account_number", "account numbers");
        same(r, "tomobilephone", "confirmtomobilephone", "wallet mobile numbers");
        String bank = partnerParam(c, "BankAccount", r.get("tobankname")), wallet = partnerParam(c, "MobileWallet", r.get("terrapay_to_payer_id")),
                cash = partnerParam(c, "CashPickup", r.get("transfer_to_payer_id"));
        if (!r.get("bank_account_number").isEmpty() && bank.isEmpty() && rc.bankPartner.isEmpty()) {
            throw fail("Please select the recipient's bank.");
        }
        for (String[] f : RECIPIENT_FIELDS) {
            if (r.fields.containsKey(f[0])) {
                rc.fields.put(f[0], r.get(f[0]));
            }
        }
        for (String k : new String[]{"bank_account_number", "tomobilephone"}) {
            if (r.fields.containsKey(k)) {
                rc.fields.put(k, r.get(k));
            }
        }
        rc.bankPartner = bank.isEmpty() ? rc.bankPartner : bank;
        rc.walletPartner = wallet.isEmpty() ? rc.walletPartner : wallet;
        rc.cashPartner = cash.isEmpty() ? rc.cashPartner : cash;
    }

    private static void same(Request r, String field, String confirm, String what) {
        if (r.fields.containsKey(confirm) && !r.get(field).equals(r.get(confirm))) {
            throw fail("The " + what + " do not match.");
        }
    }

    private String partnerParam(Country c, String service, String value) {
        Service s = c.services.get(service);
        if (value.isEmpty() || value.equals("NULL") || s == null) {
            return "";
        }
        if (s.partners.stream().noneMatch(p -> p[0].equals(value))) {
            throw fail("Please select a valid " + sectionTitle(service).replace(" Details", "").toLowerCase(Locale.ROOT) + " partner.");
        }
        return value;
    }

    private Reply saveRecipient(Request r, boolean edit) {
        User u = user(r);
        Recipient rc;
        if (edit) {
            rc = recipient(u, r.get("recipient_id"));
        } else {
            rc = new Recipient();
            rc.owner = u;
            rc.countryId = country(r.get("destination_country_id")).id;
        }
        fill(rc, countries.get(rc.countryId), r);
        if (!edit) {
            rc.id = String.valueOf(++counter);
            recipients.add(rc);
        }
        return ok(obj("beneficiary_id", rc.id, "save_message", rc.name() + (edit ? " has been updated." : " has been added to your recipients.")));
    }

    private Reply myRecipients(Request r) {
        User u = user(r);
        List<Recipient> all = recipientsOf(u, null);
        int per = positive(r.get("number_of_records_per_page"), 20), page = positive(r.get("current_page_number"), 1);
        List<Object> records = new ArrayList<>();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
            Recipient rc = all.get(i);
            Country c = countries.get(rc.countryId);
            String service = "CashPickup";
            for (String s : SERVICES) {
                if (pays(rc, s)) {
                    service = s;
                    break;
                }
            }
            String account = rc.fields.getOrDefault("bank_account_number", ""), wallet = rc.fields.getOrDefault("tomobilephone", "");
            records.add(obj("service", c.services.containsKey(service) ? c.services.get(service).title : "", "service_type_code", service,
                    "flag", flag(c.iso2), "recipient_id", rc.id, "name", rc.name(), "phone", c.phone + " " + rc.fields.getOrDefault("tocontactphone", ""),
                    "country", c.title, "account_and_wallet", (account.isEmpty() ? "" : "Account " + masked(account))
                            + (!account.isEmpty() && !wallet.isEmpty() ? ", " : "") + (wallet.isEmpty() ? "" : "Wallet " + c.phone + " " + wallet)));
        }
        return ok(page(all.size(), per, records));
    }

    private static Map<String, Object> page(int total, int per, List<Object> records) {
        return obj("total_pages", String.valueOf((total + per - 1) / per), "records", records);
    }

    private static int positive(String s, int otherwise) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String masked(String number) {
        return number.length() <= 4 ? number : "****" + number.substring(number.length() - 4);
    }

    // ------------------------------------------------------------------ orders

    Order newOrder(Quote q, Recipient rc, String purpose) {
        Order o = new Order();
        o.id = String.valueOf(++counter);
        o.number = "MR" + (500000 + orders.size() + 1);
        o.secret = token(32);
        o.quote = q;
        o.recipient = rc;
        o.purpose = purpose;
        o.partnerId = q.partnerId.isEmpty() ? partnerOf(rc, q.service.code) : q.partnerId;
        if (o.partnerId.isEmpty()) {
            o.partnerId = q.service.partners.get(0)[0];
        }
        o.status = "Awaiting Payment";
        o.created = LocalDateTime.now();
        q.order = o;
        orders.add(o);
        return o;
    }

    List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).quote.user == u) {
                list.add(orders.get(i));
            }
        }
        return list;
    }

    Order order(User u, String secret) {
        return ordersOf(u).stream().filter(o -> o.secret.equals(secret)).findFirst()
                .orElseThrow(() -> fail("This order could not be found."));
    }

    Order payableOrder(Request r) {
        Order o = order(user(r), r.get("order_secret_value"));
        if (!o.payable()) {
            throw fail("Transaction " + o.number + " has already been paid.");
        }
        return o;
    }

    /** Records a payment; a voucher used on the order is spent, and a referred customer's first payment earns the referrer one. */
    void pay(Order o, String method, LocalDateTime when) {
        User u = o.quote.user;
        boolean first = ordersOf(u).stream().noneMatch(x -> x.paid != null);
        o.paid = when;
        o.method = method;
        o.status = "Paid";
        o.note = "";
        if (!o.quote.coupon.isEmpty()) {
            u.vouchers.remove(o.quote.coupon);
        }
        if (first && !u.referredBy.isEmpty() && users.containsKey(u.referredBy)) {
            users.get(u.referredBy).vouchers.put(u.referCode, money(rows("referral").get(0)[1]));
        }
    }

    private Reply generateOrder(Request r) {
        User u = user(r);
        Quote q = quote(u, r.get("unique_form_id"));
        if (q.order != null) {
            return ok(obj("order_secret_value", q.order.secret));
        }
        String purpose = r.get("purposeoftransfer");
        if (rows("reason").stream().noneMatch(f -> f[1].equals(purpose))) {
            throw fail("Please select the sending reason.");
        }
        String partner = partnerParam(q.country, q.service.code,
                r.get(q.service.code.equals("BankAccount") ? "tobankname" : q.service.code.equals("MobileWallet") ? "terrapay_to_payer_id" : "transfer_to_payer_id"));
        if (partner.isEmpty()) {
            throw fail("Please select the " + sectionTitle(q.service.code).replace(" Details", "").toLowerCase(Locale.ROOT) + " partner.");
        }
        if (q.service.code.equals("BankAccount")) {
            require(r, "bank_account_number", "recipient's account number");
        } else if (q.service.code.equals("MobileWallet")) {
            require(r, "tomobilephone", "recipient's wallet mobile number");
        }
        Recipient rc;
        if (r.get("beneficiary_id").isEmpty()) {
            rc = new Recipient();
            rc.owner = u;
            rc.countryId = q.country.id;
            fill(rc, q.country, r);
            rc.id = String.valueOf(++counter);
            recipients.add(rc);
        } else {
            rc = recipient(u, r.get("beneficiary_id"));
            fill(rc, q.country, r);
        }
        q.partnerId = partner;
        Order o = newOrder(q, rc, purpose);
        return ok(obj("order_secret_value", o.secret));
    }

    private Reply repeatOrder(Request r) {
        User u = user(r);
        Quote q = quote(u, r.get("unique_form_id"));
        if (q.repeatOf == null || !q.repeatOf.id.equals(r.get("dashboard_order_id"))) {
            throw fail("This quote is not for a repeat of that transfer.");
        }
        if (q.repeatOf.recipient.deleted) {
            throw fail("The recipient of that transfer is no longer in your list.");
        }
        Order o = q.order != null ? q.order : newOrder(q, q.repeatOf.recipient, q.repeatOf.purpose);
        return new Reply("Your order " + o.number + " has been created.", List.of(obj("order_secret_value", o.secret)));
    }

    private Map<String, Object> record(Order o) {
        Quote q = o.quote;
        Country c = q.country;
        List<Object> dashboard = List.of(obj("label", "You sent", "value", fmt(q.send) + " " + home[1]),
                obj("label", o.recipient.name() + " got", "value", fmt(q.receive) + " " + c.currency),
                obj("label", "Service", "value", q.service.title), obj("label", "Status", "value", o.status));
        return obj("service", q.service.title, "transaction_number", o.number, "recipient", o.recipient.name(),
                "date_send", LIST_DATE.format(o.created), "amount_send", fmt(q.send) + " " + home[1],
                "date_received", o.paid == null ? "" : LIST_DATE.format(o.paid), "status", o.status, "order_secret_value", o.secret,
                "payout_button_visible", o.payable() ? "1" : "0", "amount_received", fmt(q.receive) + " " + c.currency,
                "amount_received_without_format", plain(q.receive), "order_id", o.id, "destination_country_id", c.id, "flag", flag(c.iso2),
                "destination_currency", c.currency, "service_type_code", q.service.code, "for_dashboard_view", dashboard,
                "what_to_do", whatToDo(c));
    }

    private Reply recentTransactions(Request r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            String key = o.recipient.id + "/" + o.quote.service.code;
            if (!o.recipient.deleted && !seen.contains(key) && list.size() < 5) {
                seen.add(key);
                list.add(record(o));
            }
        }
        return new Reply("", list);
    }

    private Reply myTransactions(Request r) {
        User u = user(r);
        String text = r.get("search_text").toLowerCase(Locale.ROOT);
        LocalDate from = searchDate(r.get("from_date")), to = searchDate(r.get("to_date"));
        List<Order> found = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            LocalDate day = o.created.toLocalDate();
            if ((text.isEmpty() || o.number.toLowerCase(Locale.ROOT).contains(text) || o.recipient.name().toLowerCase(Locale.ROOT).contains(text))
                    && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
                found.add(o);
            }
        }
        int per = positive(r.get("number_of_records_per_page"), 20), page = positive(r.get("current_page_number"), 1);
        List<Object> records = new ArrayList<>();
        for (int i = (page - 1) * per; i < Math.min(found.size(), page * per); i++) {
            records.add(record(found.get(i)));
        }
        return ok(page(found.size(), per, records));
    }

    private static LocalDate searchDate(String s) {
        if (s.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(s, SEARCH_DATE);
        } catch (DateTimeParseException e) {
            throw fail("Please choose the dates again.");
        }
    }

    private String partnerTitle(Order o) {
        return o.quote.service.partners.stream().filter(p -> p[0].equals(o.partnerId)).map(p -> p[1]).findFirst().orElse("");
    }

    private Reply orderPreview(Request r) {
        Order o = order(user(r), r.get("order_secret_value"));
        Quote q = o.quote;
        Country c = q.country;
        List<Object> detail = List.of(obj("lable", "Transaction number", "value", o.number), obj("lable", "Status", "value", o.status),
                obj("lable", "Created", "value", SHOW_DATE.format(o.created)),
                obj("lable", "Paid", "value", o.paid == null ? "Not yet" : SHOW_DATE.format(o.paid) + "/n" + o.method),
                obj("lable", "Sending reason", "value", title("reason", o.purpose)),
                obj("lable", "Second account holder", "value", o.secondHolder.isEmpty() ? "-" : o.secondHolder));
        List<Object> overview = new ArrayList<>(List.of(obj("label", "You send", "value", fmt(q.send) + " " + home[1]),
                obj("label", "Fees", "value", fmt(q.fee) + " " + home[1])));
        if (q.feeDiscount.signum() > 0 || q.voucher.signum() > 0) {
            overview.add(obj("label", "Discount (" + q.coupon + ")", "value", "- " + fmt(q.feeDiscount.add(q.voucher)) + " " + home[1]));
        }
        overview.add(obj("label", "Total to pay", "value", fmt(q.total) + " " + home[1]));
        overview.add(obj("label", "Exchange rate", "value", "1 " + home[1] + " = " + c.rate.toPlainString() + " " + c.currency));
        overview.add(obj("label", "Recipient gets", "value", fmt(q.receive) + " " + c.currency));
        Recipient rc = o.recipient;
        List<Object> sendTo = new ArrayList<>(List.of(obj("label", "Name", "value", rc.name()), obj("label", "Country", "value", c.title),
                obj("label", "Service", "value", q.service.title), obj("label", "Paid out by", "value", partnerTitle(o))));
        if (q.service.code.equals("BankAccount")) {
            sendTo.add(obj("label", "Account", "value", masked(rc.fields.getOrDefault("bank_account_number", ""))));
        } else if (q.service.code.equals("MobileWallet")) {
            sendTo.add(obj("label", "Wallet", "value", c.phone + " " + rc.fields.getOrDefault("tomobilephone", "")));
        }
        return ok(obj("transaction_detail", detail, "transfer_overview", overview, "send_to", sendTo));
    }

    private Reply bankPaymentInfo(Request r) {
        Order o = order(user(r), r.get("order_secret_value"));
        Quote q = o.quote;
        List<Object> banks = new ArrayList<>();
        for (String[] f : rows("collect")) {
            banks.add(obj("to", f[1], "bank_name", f[2], "bsb_number", f[3], "account_number", f[4], "use_this_reference_number", o.number));
        }
        List<Object> coupon = q.coupon.isEmpty() ? List.of() : List.of(obj("isvalid", "1", "codeused", q.coupon));
        return ok(obj("need_to_pay_by_midnight_to_night", DEADLINE.format(o.created.toLocalDate().atTime(23, 59)), "sending_amount", fmt(q.send),
                "feesdiscount", q.feeDiscount.signum() == 0 ? "0" : plain(q.feeDiscount), "formatted_feesdiscount", fmt(q.feeDiscount),
                "total_to_pay", fmt(q.total), "fees", fmt(q.fee), "sending_currency", home[1], "receiving_amount", fmt(q.receive),
                "receiving_currency", q.country.currency, "payment_voucher_discount", q.voucher.signum() == 0 ? "0" : plain(q.voucher),
                "formatted_payment_voucher_discount", fmt(q.voucher), "couponinfo", coupon, "bank_info", banks));
    }

    private Map<String, Object> card(String[] c) {
        return obj("card_name", c[1], "id", c[0], "cardending", c[2], "image", base + "images/card-" + c[1].toLowerCase(Locale.ROOT) + ".png",
                "help_expiry_date", base + "help/expiry", "help_cvv", base + "help/cvv");
    }

    private Reply savedCards(Request r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        u.cards.forEach(c -> list.add(card(c)));
        return new Reply("", list);
    }

    private String[] savedCard(User u, String id) {
        return u.cards.stream().filter(c -> c[0].equals(id)).findFirst().orElseThrow(() -> fail("This card is no longer saved."));
    }

    private Reply payBySavedCard(Request r) {
        Order o = payableOrder(r);
        String[] c = savedCard(o.quote.user, r.get("id"));
        if (!r.get("cvv").matches("\\d{3,4}")) {
            throw fail("Please enter the 3 or 4 digit security code of your card.");
        }
        if (expired(c[3])) {
            throw fail("The " + c[1] + " card ending " + c[2] + " has expired.");
        }
        pay(o, c[1] + " ending " + c[2], LocalDateTime.now());
        return ok(obj());
    }

    /** A card expiry, MM/YY, before this month. */
    static boolean expired(String mmyy) {
        String[] p = mmyy.split("/");
        int month = Integer.parseInt(p[0].trim());
        return month < 1 || month > 12 || YearMonth.of(2000 + Integer.parseInt(p[1].trim()), month).isBefore(YearMonth.now());
    }

    private Reply payByBankTransfer(Request r) {
        Order o = payableOrder(r);
        o.method = "Bank transfer";
        o.status = "Awaiting Bank Transfer";
        o.secondHolder = r.get("second_account_holder_name");
        return ok(obj("thanks_message", List.of(obj("order_status", o.status,
                "top_sentence", "Thank you. Please transfer " + fmt(o.quote.total) + " " + home[1] + " with the reference " + o.number
                        + " by midnight tonight; we send the money to " + o.recipient.name() + " as soon as it arrives.",
                "summary", summary(o)))));
    }

    private List<Object> summary(Order o) {
        Quote q = o.quote;
        return List.of(obj("title", "Transaction number", "value", o.number), obj("title", "Recipient", "value", o.recipient.name()),
                obj("title", "You send", "value", fmt(q.send) + " " + home[1]), obj("title", "Fees", "value", fmt(q.fee) + " " + home[1]),
                obj("title", "Discount", "value", fmt(q.feeDiscount.add(q.voucher)) + " " + home[1]),
                obj("title", "Total", "value", fmt(q.total) + " " + home[1]),
                obj("title", "Recipient gets", "value", fmt(q.receive) + " " + q.country.currency),
                obj("title", "Service", "value", q.service.title + ", " + partnerTitle(o)), obj("title", "Delivery", "value", q.service.delivery),
                obj("title", "Payment", "value", o.method));
    }

    private Reply successMessage(Request r) {
        Order o = order(user(r), r.get("order_secret_value"));
        if (o.paid == null) {
            throw fail("We have not received the payment for " + o.number + " yet.");
        }
        return ok(obj("thanks_message", List.of(obj("order_status", o.status,
                "top_sentence", "Thank you, " + o.quote.user.first + ". Your " + fmt(o.quote.total) + " " + home[1] + " payment is in and "
                        + fmt(o.quote.receive) + " " + o.quote.country.currency + " is on its way to " + o.recipient.name() + ".",
                "summary", summary(o)))));
    }

    // ------------------------------------------------------------------ payment pages (called by RemitStub)

    Order orderBySecret(String secret) {
        return orders.stream().filter(o -> o.secret.equals(secret)).findFirst().orElse(null);
    }

    /** Checks a card from the card page and pays the order; returns the reason when the card is refused. */
    synchronized String payByNewCard(Order o, Map<String, String> form) {
        String number = form.getOrDefault("card_number", "").replaceAll("[\\s-]", "");
        String expiry = form.getOrDefault("expiry", "").trim();
        if (!number.matches("\\d{13,19}") || !luhn(number)) {
            return "the card number is not valid";
        }
        String[] brand = rows("card").stream().filter(f -> number.startsWith(f[1])).findFirst().orElse(null);
        if (brand == null) {
            return "this card type is not accepted";
        }
        if (!expiry.matches("\\d{1,2}\\s*/\\s*\\d{2}") || expired(expiry)) {
            return "the card has expired or the expiry date is not valid";
        }
        if (!form.getOrDefault("cvv", "").matches("\\d{3,4}")) {
            return "the security code is not valid";
        }
        String ending = number.substring(number.length() - 4);
        if (form.containsKey("save_card") && o.quote.user.cards.stream().noneMatch(c -> c[2].equals(ending) && c[1].equals(brand[2]))) {
            o.quote.user.cards.add(new String[]{String.valueOf(++counter), brand[2], ending, expiry.replace(" ", "")});
        }
        pay(o, brand[2] + " ending " + ending, LocalDateTime.now());
        return null;
    }

    synchronized void payByInternetBanking(Order o, String bank) {
        pay(o, "Internet banking (" + bank + ")", LocalDateTime.now());
    }

    synchronized void note(Order o, String note) {
        o.note = note;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ------------------------------------------------------------------ small helpers

    private String token(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    static String plain(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String fmt(BigDecimal v) {
        return String.format(Locale.US, "%,.2f", v);
    }
}
