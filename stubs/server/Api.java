/*
 * The rules of the backend stand-in (see StubServer): accounts with SMS codes (printed instead of sent),
 * tokens, coins and purchases that unlock content, free plays, praise, collections, history, feedback and
 * avatars, over the content of data.json, answered with the keys the app's ScanResponseParser reads.
 * Third-party payments are a billing service: their orders are made and stay pending, as nothing pays them;
 * so no account holds coins, which only a recharge buys.
 * All state is in memory; StubServer calls each route under this object's lock.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each route handler takes a StubServer.Req and answers through reply, ok or fail, so every answer
 * is {"stateCode", "data"}, and data is an empty object when there is nothing to send. Handlers
 * that need a login look the caller up by its token first and answer NO_LOGIN for a guest.
 */
final class Api {

	/**
	 * fail(OK) is used as the success answer with empty data, as in checkForgotCode, bindPhone and
	 * collect. BUY_OK goes with coin purchases and Alipay product orders, ORDER_OK with WeChat
	 * orders and with recharges.
	 */
	static final int OK = 3000, DELETE_FAILED = 3009, NO_USER = 3101, BAD_PASSWORD = 3102, TAKEN = 3103,
			NO_LOGIN = 3104, CODE_EXPIRED = 3105, CODE_WRONG = 3106, BAD_REQUEST = 3201, NOT_FOUND = 3202,
			BUY_OK = 3300, ORDER_OK = 3302;
	/** Product types of buyProduct and of the purchase records. */
	static final int BOOK = 0, VIDEO = 1, CHAPTER = 2;

	/** The route table: every path the app sends to, with the handler that answers it (api.md section 4). */
	void routes(Map<String, StubServer.Route> t) {
		// Each path maps to one handler. The pairs of collection, question-collection and record
		// routes share a handler, and the boolean passed in the lambda tells adding from
		// cancelling, or purchases from recharges.
		t.put("service/user/appDays/appDayslogin", this::login);
		t.put("service/wmsfd/appDays/appDaysVerification", this::checkUser);
		t.put("service/wmsfd/appDays/getPasscode", this::passcode);
		t.put("service/user/appDays/appDaysAdduser", this::register);
		t.put("service/wmsfd/appDays/getVerifyCode", this::forgotCode);
		t.put("service/wmsfd/appDays/validationCode", this::checkForgotCode);
		t.put("service/wmsfd/appDays/updatePassword", this::forgotPassword);
		t.put("service/wmsfd/appDays/resetPwdApp", this::changePassword);
		t.put("service/wmsfd/appDays/bindContentApp", this::bindPhone);
		t.put("service/wmsfd/appDays/getUserinfoApp", this::userInfo);
		t.put("service/wmsfd/userinfo/modifyUserInfo", this::modifyUser);
		t.put("service/wmsfd/userinfo/updatePic", this::avatar);
		t.put("service/wmsfd/userinfo/addFeedback", this::feedback);
		t.put("service/wmsfd/userinfo/getZipData", this::zipData);
		t.put("service/ttst/scanCodeController/getQuickResponseVO", this::scan);
		t.put("service/ttst/scanCodeController/getResponseVO", this::relation);
		t.put("service/ttst/findVideoController/getVideoVOByRelationshipId", this::videoState);
		t.put("service/ttst/chapterController/getChapterVO", this::chapter);
		t.put("service/ttst/findBookController/getBookVO", this::book);
		t.put("service/ttst/promotionController/getFreeTimes", this::freeTimes);
		t.put("service/ttst/praiseController/saveOrUpdatePraise", this::praise);
		t.put("service/ttst/historyController/saveHistory", this::history);
		t.put("service/ttst/collectionController/saveCollection", r -> collect(r, true));
		t.put("service/ttst/collectionController/cancelCollection", r -> collect(r, false));
		t.put("service/ttst/collectionController/saveQuestionCollection", r -> collectQuestions(r, true));
		t.put("service/ttst/collectionController/cancelQuestionCollection", r -> collectQuestions(r, false));
		t.put("service/ttst/collectionController/getCollectionSubject", this::collectionSubjects);
		t.put("service/ttst/collectionController/getCollectionBySubject", this::collections);
		// The education levels go out as stored, in the order of data.json.
		t.put("service/ttst/learningController/getEducations", r -> ok(new JSONArray(educations)));
		t.put("service/ttst/learningController/getSubjects", this::learningSubjects);
		t.put("service/ttst/exerciseController/getExercise", this::exercise);
		t.put("service/ttst/exerciseController/getExerciseDetail", this::exerciseDetail);
		t.put("service/ttst/exerciseController/getRecommendExercises", this::recommend);
		t.put("service/ttst/exerciseController/saveExercise", this::saveExercise);
		// rmbRatio is coins per yuan. transaction and productOrder divide coins by it for
		// real_price, so with the default 10, 30 coins cost 3.0 yuan.
		t.put("service/ttst/payController/getRmbRatio", r -> ok(obj("rmbRatio", rmbRatio)));
		t.put("service/ttst/accountController/getAccount", this::account);
		t.put("service/ttst/payController/buyProduct", this::buy);
		t.put("service/ttst/payController/buyProductByThirdParty", this::productOrder);
		t.put("service/ttst/payController/recharge", this::recharge);
		t.put("service/ttst/accountController/getPurchaseRecordList", r -> records(r, true));
		t.put("service/ttst/accountController/deletePurchaseRecord", r -> deleteRecord(r, true));
		t.put("service/ttst/accountController/getRechargeRecordList", r -> records(r, false));
		t.put("service/ttst/accountController/deleteRechargeRecord", r -> deleteRecord(r, false));
	}

	/**
	 * One account. The only state it holds is what the handlers below change, and a restart loses
	 * it.
	 */
	static final class User {
		final int mid;
		/**
		 * Every text field starts as "" and not null, so findUser's equals calls and userJson's
		 * output work for accounts that never set them.
		 */
		String phone = "", email = "", password = "", name = "", photoPath = "", school = "", birthday = "";
		/**
		 * Nothing in this class adds coins. buy only subtracts them, and recharge orders stay
		 * pending.
		 */
		int sex, gradeId, schoolId, coins;
		/** Bought products as "type:id", e.g. "0:1" for book 1 (see BOOK, VIDEO, CHAPTER). */
		final Set<String> owned = new HashSet<String>();
		/** relationshipId to the time it was collected, oldest first. */
		final Map<Integer, Long> collected = new LinkedHashMap<Integer, Long>();
		/** Collected questions (questionId), from the scan history. */
		final Set<Integer> collectedQuestions = new HashSet<Integer>();
		/** Newest first, in the keys of the wire. */
		final List<JSONObject> purchases = new ArrayList<JSONObject>(), transactions = new ArrayList<JSONObject>();

		User(int mid) {
			this.mid = mid;
		}
	}

	/**
	 * The code lifetime is read in seconds from the system property "sms.ttl", so the default 120
	 * becomes 120000 ms. A checked forgot-password code is good for 10 minutes.
	 */
	private static final long CODE_TTL = Long.getLong("sms.ttl", 120) * 1000L, VERIFIED_TTL = 600_000L;
	/**
	 * One generator serves tokens, SMS codes and the shuffling of practice sets.
	 */
	private final SecureRandom random = new SecureRandom();
	private final int rmbRatio, freeTimes;
	/**
	 * The same version string is reported for the area zip and for every school zip.
	 */
	private final String zipVersion;
	/**
	 * Content is indexed by its id key. books, videos and areas keep the data order, which decides
	 * the order of scan video lists, of answerVO's first video and of the area database.
	 */
	private final Map<Integer, JSONObject> books = new LinkedHashMap<>(), chapters = new HashMap<>(),
			questions = new HashMap<>(), teachers = new HashMap<>(), videos = new LinkedHashMap<>(),
			schools = new HashMap<>(), areas = new LinkedHashMap<>();
	/**
	 * The code indices hold upper-cased keys, and scan upper-cases what it gets, so codes match
	 * whatever their case.
	 */
	private final Map<String, JSONObject> bookCodes = new HashMap<>(), questionCodes = new HashMap<>(),
			paperCodes = new HashMap<>(), chapterCodes = new HashMap<>();
	private final Map<Integer, String> grades = new HashMap<>();
	private final Map<String, String> subjects = new LinkedHashMap<>();
	/**
	 * The schools as a list, which schoolsOf searches by province or city id.
	 */
	private final List<JSONObject> schoolRows = new ArrayList<>();
	/** The practice exercises by id; the practice sets dealt, by exerciseId. */
	private final Map<Integer, JSONObject> exercises = new LinkedHashMap<>(), dealt = new HashMap<>();
	/** "mid:exerciseId" to the answers a user handed in, in the order of the set. */
	private final Map<String, JSONArray> handedIn = new HashMap<>();
	private final List<JSONObject> educations = new ArrayList<>();
	/**
	 * Practice set ids are counted from 1 and never reused.
	 */
	private int nextExercise = 1;

	/**
	 * Searched in order by findUser, so the first account with a matching phone or email wins.
	 */
	private final List<User> users = new ArrayList<>();
	/**
	 * Tokens are never removed: each login adds one, and earlier tokens of the same user keep
	 * working.
	 */
	private final Map<String, User> tokens = new HashMap<>();
	/** "purpose:phone" to {code, expiry}; purposes reg, bind, pwd. */
	final Map<String, String[]> codes = new HashMap<>();
	/** Phones whose forgot-password code was checked, to the time that check runs out. */
	private final Map<String, Long> verified = new HashMap<>();
	/** Viewer (user or device) to the trial videos it used a free play on. */
	private final Map<String, Set<Integer>> trials = new HashMap<>();
	/** videoId to the viewers that praised it. */
	private final Map<Integer, Set<String>> praises = new HashMap<>();
	/**
	 * Only ever appended to, as a log of plays and feedback.
	 */
	private final List<JSONObject> histories = new ArrayList<>(), feedbacks = new ArrayList<>();
	/**
	 * Uploaded avatars and built database zips, keyed by path without a leading slash.
	 */
	private final Map<String, byte[]> files = new HashMap<>();
	/**
	 * nextRecord numbers purchases and recharge records alike, so an sd_id never equals an ad_id.
	 * nextMid starts at 10001 and is raised past seeded accounts.
	 */
	private int nextMid = 10001, nextRecord = 1, nextAvatar = 1;

	/**
	 * Builds every index from the data.json object. A missing array gives an empty index, and a
	 * missing id key or code throws JSONException.
	 */
	Api(JSONObject data) throws JSONException {
		rmbRatio = data.optInt("rmbRatio", 10);
		freeTimes = data.optInt("freeTimes", 3);
		zipVersion = data.optString("zipVersion", "V1.0");
		// index keys each object by the named field. With duplicate ids, the later object replaces
		// the earlier one.
		index(data, "books", "bookId", books);
		index(data, "chapters", "chaperId", chapters);
		index(data, "questions", "questionId", questions);
		index(data, "teachers", "mid", teachers);
		index(data, "videos", "relationshipId", videos);
		index(data, "schools", "id", schools);
		index(data, "areas", "id", areas);
		index(data, "exercises", "id", exercises);
		educations.addAll(list(data.optJSONArray("educations")));
		// Filled after index so that it holds the same school objects as the schools map.
		schoolRows.addAll(schools.values());
		for (JSONObject b : books.values()) {
			// Locale.ROOT keeps upper-casing independent of the default locale, matching scan's
			// lookup.
			bookCodes.put(b.getString("bookCode").toUpperCase(Locale.ROOT), b);
		}
		for (JSONObject q : questions.values()) {
			// The code goes in before the numeric id, so if a code equals another question's id,
			// the id key replaces it.
			questionCodes.put(q.getString("code").toUpperCase(Locale.ROOT), q);
			// A question is also found by its relationship id (quesRelationshipId, the questionId here).
			questionCodes.put(String.valueOf(q.getInt("questionId")), q);
		}
		for (JSONObject c : chapters.values()) {
			// A chapter without chapterCode stays reachable by id but cannot be scanned.
			if (c.has("chapterCode")) {
				chapterCodes.put(c.getString("chapterCode").toUpperCase(Locale.ROOT), c);
			}
		}
		// Papers are kept only by code, for scan. Each paper names its questionIds and its bookId.
		for (JSONObject p : list(data.optJSONArray("papers"))) {
			paperCodes.put(p.getString("code").toUpperCase(Locale.ROOT), p);
		}
		for (JSONObject g : list(data.optJSONArray("grades"))) {
			grades.put(g.getInt("id"), g.getString("name"));
		}
		for (JSONObject s : list(data.optJSONArray("subjects"))) {
			subjects.put(s.getString("subject"), s.getString("subjectName"));
		}
		// Seeded accounts take their plain password from the data. encode stores it in the same
		// MD5 form that decrypt produces at login.
		for (JSONObject u : list(data.optJSONArray("users"))) {
			User user = new User(u.getInt("mid"));
			user.phone = u.optString("phone");
			user.email = u.optString("email");
			user.password = encode(u.getString("password"));
			user.name = u.optString("name");
			user.sex = u.optInt("sex");
			user.gradeId = u.optInt("gradeId");
			user.schoolId = u.optInt("schoolId");
			user.school = u.optString("school");
			user.birthday = u.optString("birthday");
			users.add(user);
			// With seeded mids 10005 and 20000, the first registration gets 20001. Seeds below
			// 10001 leave the counter at 10001.
			nextMid = Math.max(nextMid, user.mid + 1);
		}
	}

	// ---- accounts --------------------------------------------------------------------------------

	private JSONObject login(StubServer.Req r) throws JSONException {
		// loginName may be a phone or an email; see findUser.
		User u = findUser(r.p("loginName"));
		if (u == null) {
			return fail(NO_USER);
		}
		// decrypt turns the encrypted, Base64-encoded password into the stored MD5 hex, so the two
		// compare directly.
		if (!u.password.equals(decrypt(r.p("password")))) {
			return fail(BAD_PASSWORD);
		}
		// Each successful login issues a fresh token, sent back as authorkey.
		return ok(userJson(u, newToken(u)));
	}

	/** Step one of registering: the phone must be free; a code goes to it. */
	private JSONObject checkUser(StubServer.Req r) throws JSONException {
		// The phone arrives under userName here, unlike passcode, which uses content.
		String phone = r.p("userName");
		if (phone.isEmpty()) {
			return fail(BAD_REQUEST);
		}
		if (findUser(phone) != null) {
			return fail(TAKEN);
		}
		// Any earlier registration code for this phone is replaced by the new one.
		sendCode("reg", phone);
		return ok(null);
	}

	/** A new code: sign 10 to register, 12 to bind a phone. */
	private JSONObject passcode(StubServer.Req r) throws JSONException {
		String phone = r.p("content");
		String sign = r.p("sign");
		// && binds tighter than ||, so this rejects an empty phone or a sign other than 10 and 12.
		if (phone.isEmpty() || !"10".equals(sign) && !"12".equals(sign)) {
			return fail(BAD_REQUEST);
		}
		// Only the registration sign checks that the phone is free. Binding checks ownership
		// later, in bindPhone.
		if ("10".equals(sign) && findUser(phone) != null) {
			return fail(TAKEN);
		}
		sendCode("10".equals(sign) ? "reg" : "bind", phone);
		return ok(null);
	}

	private JSONObject register(StubServer.Req r) throws JSONException {
		// The phone is checked again because another account may have taken it after the code was
		// sent.
		String phone = r.p("userName");
		if (findUser(phone) != null) {
			return fail(TAKEN);
		}
		// An empty phone finds no code, since checkUser and passcode never send one to an empty
		// phone, so it gets CODE_WRONG.
		int code = useCode("reg", phone, r.p("passCode"));
		if (code != OK) {
			return fail(code);
		}
		// The mid is taken only after the code check, so failed attempts use up no mids.
		User u = new User(nextMid++);
		u.phone = phone;
		// Stored in the same MD5 form as seeded and logged-in passwords.
		u.password = decrypt(r.p("passWord"));
		users.add(u);
		// Registering also logs in: the answer carries a new token.
		return ok(userJson(u, newToken(u)));
	}

	private JSONObject forgotCode(StubServer.Req r) throws JSONException {
		String phone = r.p("phone");
		// findPhone rejects a match by email, so only a registered phone gets a reset code.
		if (phone.isEmpty() || findPhone(phone) == null) {
			return fail(NO_USER);
		}
		sendCode("pwd", phone);
		return ok(null);
	}

	private JSONObject checkForgotCode(StubServer.Req r) throws JSONException {
		String phone = r.p("phone");
		int code = useCode("pwd", phone, r.p("code"));
		// A correct and unexpired code opens a 10-minute window for forgotPassword. A wrong one
		// leaves any earlier window alone.
		if (code == OK) {
			verified.put(phone, System.currentTimeMillis() + VERIFIED_TTL);
		}
		// With OK this is the success answer, with empty data.
		return fail(code);
	}

	private JSONObject forgotPassword(StubServer.Req r) throws JSONException {
		String phone = r.p("phone");
		User u = findPhone(phone);
		if (u == null) {
			return fail(NO_USER);
		}
		// The window is removed before the time check, so it permits one reset at most, and an
		// expired window is cleared as well.
		Long until = verified.remove(phone);
		if (until == null || until < System.currentTimeMillis()) {
			return fail(CODE_EXPIRED);
		}
		// Old tokens still map to this user and stay valid after the reset.
		u.password = decrypt(r.p("newPassword"));
		return ok(null);
	}

	/** Change password while logged in: this form sends the passwords without the encode step. */
	private JSONObject changePassword(StubServer.Req r) throws JSONException {
		// This form sends encrypt(pwd) with no Base64 step, so aes alone gives the plain text, and
		// encode hashes it into the stored form.
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		if (!u.password.equals(encode(aes(r.p("oldPwd"))))) {
			return fail(BAD_PASSWORD);
		}
		u.password = encode(aes(r.p("passWord")));
		return ok(null);
	}

	private JSONObject bindPhone(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		String phone = r.p("bindContent");
		// findUser also matches emails, so a phone equal to another account's email counts as
		// taken.
		User owner = findUser(phone);
		// Binding the phone the caller already holds is allowed.
		if (owner != null && owner != u) {
			return fail(TAKEN);
		}
		// The code is the one passcode sent under sign 12.
		int code = useCode("bind", phone, r.p("passCode"));
		if (code == OK) {
			u.phone = phone;
		}
		return fail(code);
	}

	/**
	 * The caller's own token is echoed back as authorkey; no new one is issued.
	 */
	private JSONObject userInfo(StubServer.Req r) throws JSONException {
		User u = user(r);
		return u == null ? fail(NO_LOGIN) : ok(userJson(u, r.p("token")));
	}

	private JSONObject modifyUser(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		// Keys left out of the request keep their old values. r.i gets the old value as its
		// default for the same effect on numbers.
		u.name = r.params.containsKey("relName") ? r.p("relName") : u.name;
		u.sex = r.i("sex", u.sex);
		u.gradeId = r.i("grade", u.gradeId);
		u.school = r.params.containsKey("school") ? r.p("school") : u.school;
		u.birthday = r.params.containsKey("birthday") ? r.p("birthday") : u.birthday;
		u.schoolId = r.i("schoolId", u.schoolId);
		return ok(userJson(u, r.p("token")));
	}

	/** The avatar upload: stored and served back at the path returned as imgpath. */
	private JSONObject avatar(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		// The uploaded image must arrive as the part named himg and must not be empty.
		byte[] image = r.files.get("himg");
		if (image == null || image.length == 0) {
			return fail(BAD_REQUEST);
		}
		// nextAvatar is shared by all users, so names never repeat. For mid 10001's first upload
		// the path is upload/avatar/10001_1.jpg. The previous image stays in files.
		u.photoPath = "upload/avatar/" + u.mid + "_" + nextAvatar++ + ".jpg";
		files.put(u.photoPath, image);
		// The answer adds a leading slash, which the files key lacks; file() is looked up without
		// it.
		return ok(obj("imgpath", "/" + u.photoPath));
	}

	private JSONObject feedback(StubServer.Req r) throws JSONException {
		// The feedback text is required. Guests may send it, and are logged with mid 0.
		if (r.p("session").isEmpty()) {
			return fail(BAD_REQUEST);
		}
		User u = user(r);
		feedbacks.add(obj("session", r.p("session"), "phone", r.p("phone"), "mid", u == null ? 0 : u.mid,
				"time", System.currentTimeMillis()));
		// Printed to the console so the feedback can be seen while the stub runs.
		System.out.println("Feedback from " + (u == null ? "a guest" : "mid " + u.mid) + ": " + r.p("session"));
		return ok(null);
	}

	/**
	 * A phone must match exactly, an email in any case. An empty name never matches, so accounts
	 * without a phone cannot be found through "".
	 */
	User findUser(String name) {
		for (User u : users) {
			if (!name.isEmpty() && (name.equals(u.phone) || name.equalsIgnoreCase(u.email))) {
				return u;
			}
		}
		return null;
	}

	private User findPhone(String phone) {
		User u = findUser(phone);
		// Keeps a match only if it came by phone. For the forgot-password routes, an email is not
		// enough.
		return u != null && phone.equals(u.phone) ? u : null;
	}

	/** The caller, by its token (the authorkey it got at login); null for a guest or an unknown token. */
	private User user(StubServer.Req r) {
		// An unknown or missing token maps to null, which handlers treat as a guest.
		return tokens.get(r.p("token"));
	}

	/** Whose free plays and praise: the user, or the device of a guest. */
	private String viewer(StubServer.Req r) {
		User u = user(r);
		// Guests are told apart only by deviceId. A logged-in user's free plays and praise follow
		// the account across devices.
		return u != null ? "mid:" + u.mid : "device:" + r.p("deviceId");
	}

	private String newToken(User u) {
		// 16 random bytes turn into a 32-character hex token.
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		String token = hex(bytes);
		tokens.put(token, u);
		return token;
	}

	private void sendCode(String purpose, String phone) {
		// %06d zero-pads, so 4217 becomes "004217", and every code has six digits.
		String code = String.format("%06d", random.nextInt(1_000_000));
		// A new code replaces any earlier one for the same purpose and phone. The expiry is kept
		// as milliseconds in text.
		codes.put(purpose + ":" + phone, new String[] {code, "" + (System.currentTimeMillis() + CODE_TTL)});
		// Printed in place of an SMS, so the code can be read from the console.
		System.out.println("SMS to " + phone + " (" + purpose + "): " + code);
	}

	/** Checks a code and uses it up: 3106 wrong, 3105 expired, 3000 right. */
	private int useCode(String purpose, String phone, String code) {
		// The key combines purpose and phone, so a registration code cannot bind or reset.
		String[] sent = codes.get(purpose + ":" + phone);
		// A wrong code leaves the stored one in place, so the user can try again until it expires.
		if (sent == null || !sent[0].equals(code)) {
			return CODE_WRONG;
		}
		// A matching code is removed before the expiry test, so an expired code answers 3105 once
		// and 3106 after that.
		codes.remove(purpose + ":" + phone);
		return Long.parseLong(sent[1]) < System.currentTimeMillis() ? CODE_EXPIRED : OK;
	}

	/**
	 * The app's password rule (utils.CipherUtils): encrypt is AES/ECB/PKCS5Padding with the app's key, as
	 * upper-case hex; encode is Base64. Login, register and forgot-password send encrypt(encode(pwd)), the
	 * in-app change sends encrypt(pwd). A password is kept as the MD5 hex of the plain text; decrypt
	 * turns what the first four send into that form, aes alone undoes encrypt.
	 */
	static String decrypt(String sent) {
		try {
			// aes gives back the Base64 text that the app produced. Decoding it gives the plain
			// password, which encode turns into the stored MD5 hex.
			return encode(new String(Base64.getDecoder().decode(aes(sent)), StandardCharsets.UTF_8));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	static String aes(String hex) {
		try {
			// Two hex digits per byte, so "0A1B" becomes {0x0A, 0x1B}. With an odd length, the
			// last digit is ignored.
			byte[] in = new byte[hex.length() / 2];
			for (int i = 0; i < in.length; i++) {
				// A digit that is not hex throws NumberFormatException, which the catch below
				// turns into "".
				in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			// ECB uses no IV, so only the key is needed to decrypt.
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key is 16 ASCII bytes, which makes this AES-128.
			c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
					"velvalinScanIssu".getBytes(StandardCharsets.US_ASCII), "AES"));
			// A wrong key or bad padding makes doFinal throw, which also gives "".
			return new String(c.doFinal(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the 32-character lower-case hex of the MD5 of the UTF-8 bytes. Despite its name, it
	 * is used for password storage, prepay ids, nonces and signs.
	 */
	static String encode(String password) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			// Java SE platforms must provide MD5, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// With a Byte argument, %02x prints the unsigned value, so (byte) -1 becomes "ff" and
			// 5 becomes "05".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private JSONObject userJson(User u, String token) throws JSONException {
		// City and province are found through the school's city_id and province_id in areas. An
		// unknown schoolId gives 0 and empty names.
		JSONObject school = schools.get(u.schoolId);
		JSONObject city = school == null ? null : areas.get(school.getInt("city_id"));
		JSONObject province = school == null ? null : areas.get(school.getInt("province_id"));
		// loginName falls back to the email for accounts without a phone. The authorkey is
		// whatever token the caller passes in.
		return obj("mid", u.mid, "loginName", u.phone.isEmpty() ? u.email : u.phone, "name", u.name,
				"photoPath", u.photoPath, "phone", u.phone, "email", u.email, "sex", u.sex, "gradeId", u.gradeId,
				"grade", grades.containsKey(u.gradeId) ? grades.get(u.gradeId) : "", "school", u.school,
				"schoolId", u.schoolId, "birthday", u.birthday, "authorkey", token,
				"province", province == null ? 0 : province.getInt("id"),
				"provinceName", province == null ? "" : province.optString("fullName", province.getString("name")),
				"cityName", city == null ? "" : city.getString("name"));
	}

	// ---- content -----------------------------------------------------------------------------------

	/** A scanned or typed code: 0 book, 1 question (its videos paged), 2 paper, 4 chapter (its videos paged). */
	private JSONObject scan(StubServer.Req r) throws JSONException {
		// Upper-cased to match the code indices. A code found in several indices answers from the
		// first one tried: book, then paper, then chapter, then question.
		String code = r.p("code").toUpperCase(Locale.ROOT);
		User u = user(r);
		if (bookCodes.containsKey(code)) {
			return ok(obj("type", 0, "bookVO", bookVO(bookCodes.get(code), u)));
		}
		JSONObject paper = paperCodes.get(code);
		if (paper != null) {
			JSONArray list = new JSONArray();
			// The paper's questions come out in the order of its questionIds.
			for (int i = 0; i < paper.getJSONArray("questionIds").length(); i++) {
				list.put(questionVO(questions.get(paper.getJSONArray("questionIds").getInt(i))));
			}
			// A paper answers with type 2, its questions and its book, but no videos.
			return ok(obj("type", 2, "questionList", list, "bookVO", bookVO(books.get(paper.getInt("bookId")), u)));
		}
		JSONObject chapter = chapterCodes.get(code);
		if (chapter != null) {
			// A chapter's videos are those whose question has this chapter's id, in the data order
			// of videos.
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject v : videos.values()) {
				if (questions.get(v.getInt("questionId")).getInt("chapterId") == chapter.getInt("chaperId")) {
					all.add(videoVO(v, r));
				}
			}
			// Paged 10 at a time unless the request gives pageSize, through page.
			return ok(obj("type", 4, "chapterVO", chapterVO(chapter, u), "bookVO", bookVO(books.get(chapter.getInt("bookId")), u),
					"paginationResult", page(all, r, 10)));
		}
		// The key may be a question code or its numeric id, both indexed in the constructor.
		JSONObject q = questionCodes.get(code);
		if (q == null) {
			return fail(NOT_FOUND);
		}
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject v : videos.values()) {
			// Only the videos of this question, paged like a chapter's.
			if (v.getInt("questionId") == q.getInt("questionId")) {
				all.add(videoVO(v, r));
			}
		}
		return ok(obj("type", 1, "questionVO", questionVO(q), "bookVO", bookVO(books.get(q.getInt("bookId")), u),
				"chapterVO", chapterVO(chapters.get(q.getInt("chapterId")), u), "answerDetailVO", answerVO(q),
				"paginationResult", page(all, r, 10)));
	}

	/** One video with its question, book, chapter and answer. */
	private JSONObject relation(StubServer.Req r) throws JSONException {
		// A missing relationshipId defaults to -1, which finds no video in normal data and gives
		// NOT_FOUND.
		JSONObject v = videos.get(r.i("relationshipId", -1));
		return v == null ? fail(NOT_FOUND) : ok(item(v, r));
	}

	/** What the caller may do with a video now; the path only when it may play it. */
	private JSONObject videoState(StubServer.Req r) throws JSONException {
		JSONObject v = videos.get(r.i("relationshipId", -1));
		if (v == null) {
			return fail(NOT_FOUND);
		}
		// Built from the full videoVO so that the state matches what scan and relation report for
		// the same caller.
		JSONObject vo = videoVO(v, r);
		return ok(obj("feeType", vo.get("feeType"), "videoPath", vo.get("videoPath"), "collected", vo.get("collected"),
				"praised", vo.get("praised"), "praiseCount", vo.get("praiseCount"), "relationshipId", v.get("relationshipId"),
				"videoId", v.get("videoId")));
	}

	private JSONObject chapter(StubServer.Req r) throws JSONException {
		JSONObject c = chapters.get(r.i("chapterId", -1));
		return c == null ? fail(NOT_FOUND) : ok(chapterVO(c, user(r)));
	}

	private JSONObject book(StubServer.Req r) throws JSONException {
		JSONObject b = books.get(r.i("bookId", -1));
		return b == null ? fail(NOT_FOUND) : ok(bookVO(b, user(r)));
	}

	private JSONObject freeTimes(StubServer.Req r) throws JSONException {
		// The keys are spelled as the app reads them. With freeTimes 3 and two trial videos
		// played, freeAmout is 1.
		return ok(obj("freeTotalAmout", freeTimes, "freeAmout", freeLeft(viewer(r))));
	}

	/** Praise once per user or device; answers the new count. */
	private JSONObject praise(StubServer.Req r) throws JSONException {
		// Praise is keyed by videoId, not by relationshipId like most video routes.
		JSONObject v = videoById(r.i("videoId", -1));
		if (v == null) {
			return fail(NOT_FOUND);
		}
		// Adding to a set, so repeated praise from the same viewer is not counted twice.
		praisers(v).add(viewer(r));
		// The count is the stored base plus distinct praisers: a base of 5 and two viewers give 7.
		return ok(obj("praiseCount", v.optInt("praiseCount") + praisers(v).size()));
	}

	/** A play; a trial video played in its free state uses up one of the viewer's free plays. */
	private JSONObject history(StubServer.Req r) throws JSONException {
		// Tries relationshipId first and falls back to videoId.
		JSONObject v = videos.get(r.i("relationshipId", -1));
		if (v == null) {
			v = videoById(r.i("videoId", -1));
		}
		if (v == null) {
			return fail(NOT_FOUND);
		}
		String viewer = viewer(r);
		// The fee type is taken before recording, so a trial video in its free state uses a play.
		// Replays of the same video add nothing, because tried is a set.
		if (feeType(v, r) == 3) {
			tried(viewer).add(v.getInt("relationshipId"));
		}
		// Every play is logged, paid or free, for guests as well.
		histories.add(obj("viewer", viewer, "videoId", v.get("videoId"), "relationshipId", v.get("relationshipId"),
				"time", System.currentTimeMillis()));
		return ok(null);
	}

	private JSONObject collect(StubServer.Req r, boolean add) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		int done = 0;
		// Ids come comma-separated. Entries that are not numbers or not known videos are skipped.
		for (String id : r.p("relationshipIds").split(",")) {
			Integer rel = number(id);
			if (rel != null && videos.containsKey(rel)) {
				done++;
				// Removing before putting moves a re-collected video to the newest end of the
				// LinkedHashMap, with a fresh time.
				u.collected.remove(rel);
				if (add) {
					u.collected.put(rel, System.currentTimeMillis());
				}
			}
		}
		// Succeeds if any id was known: for "1,x,99" with only video 1 known, the answer is OK.
		return fail(done > 0 ? OK : NOT_FOUND);
	}

	private JSONObject collectQuestions(StubServer.Req r, boolean add) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		int done = 0;
		for (String id : r.p("questionIds").split(",")) {
			Integer questionId = number(id);
			// Cancelling a question that was never collected still counts as done.
			if (questionId != null && questions.containsKey(questionId)) {
				done++;
				if (add) {
					u.collectedQuestions.add(questionId);
				} else {
					u.collectedQuestions.remove(questionId);
				}
			}
		}
		return fail(done > 0 ? OK : NOT_FOUND);
	}

	private JSONObject collectionSubjects(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		Set<String> used = new LinkedHashSet<String>();
		// A LinkedHashSet keeps subjects in the order they were first collected, without repeats.
		for (int rel : u.collected.keySet()) {
			used.add(subjectOf(videos.get(rel)));
		}
		JSONArray list = new JSONArray();
		for (String s : used) {
			// A subject code without a name in data.json is shown under its code.
			list.put(obj("subject", s, "subjectName", subjects.containsKey(s) ? subjects.get(s) : s));
		}
		return ok(list);
	}

	/** The user's collections of one subject, newest first. */
	private JSONObject collections(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Map.Entry<Integer, Long> e : u.collected.entrySet()) {
			JSONObject v = videos.get(e.getKey());
			String subject = subjectOf(v);
			// An empty subject parameter lists collections of every subject.
			if (r.p("subject").isEmpty() || r.p("subject").equals(subject)) {
				JSONObject item = item(v, r);
				// Extends the full item with the collection's own fields, such as its time and
				// relationshipId.
				put(item, "videoId", v.get("videoId"), "subject", subject, "createTime", e.getValue(), "mid", u.mid,
						"relationshipId", e.getKey());
				// Inserting at the front reverses the oldest-first map order, so the newest comes
				// first before paging 20 per page.
				all.add(0, item);
			}
		}
		return ok(page(all, r, 20));
	}

	/**
	 * The item is a video with its question, book, chapter and answer, as relation and collections
	 * send it.
	 */
	private JSONObject item(JSONObject v, StubServer.Req r) throws JSONException {
		User u = user(r);
		// Book and chapter come through the question, since a video itself names only its
		// question.
		JSONObject q = questions.get(v.getInt("questionId"));
		return obj("videoVO", videoVO(v, r), "questionVO", questionVO(q), "bookVO", bookVO(books.get(q.getInt("bookId")), u),
				"chapterVO", chapterVO(chapters.get(q.getInt("chapterId")), u), "answerDetailVO", answerVO(q));
	}

	private JSONObject videoVO(JSONObject v, StubServer.Req r) throws JSONException {
		int fee = feeType(v, r);
		User u = user(r);
		int rel = v.getInt("relationshipId");
		JSONObject teacher = teachers.get(v.getInt("teacherId"));
		// videoPath is empty only for fee type 2, so the path is given when the video is free,
		// bought or in its trial state.
		return obj("videoId", v.get("videoId"), "relationshipId", rel, "videoName", v.optString("videoName"),
				"videoContent", v.optString("videoContent"), "videoTime", v.optString("videoTime"),
				"videoImage", "http://www.service.example/img/video/" + v.get("videoId") + ".png",
				"videoPath", fee == 2 ? "" : "http://www.service.example/video/" + v.get("videoId") + ".mp4",
				"videoSize", "0.06M", "videoPrice", v.optDouble("videoPrice", 0), "feeType", fee,
				"free", v.optDouble("videoPrice", 0) <= 0, "mid", teacher.getInt("mid"),
				"praiseCount", v.optInt("praiseCount") + praisers(v).size(), "praised", praisers(v).contains(viewer(r)),
				"collected", u != null && u.collected.containsKey(rel), "teacherVO", teacherVO(teacher));
	}

	/** 0 free, 1 bought (itself, its chapter or its book), 3 trial with a free play left or used on it, 2 to buy. */
	private int feeType(JSONObject v, StubServer.Req r) throws JSONException {
		if (v.optDouble("videoPrice", 0) <= 0) {
			return 0;
		}
		User u = user(r);
		JSONObject q = questions.get(v.getInt("questionId"));
		// A video is owned by its relationshipId, matching product(VIDEO, id), or through its
		// chapter or book.
		if (u != null && (u.owned.contains(VIDEO + ":" + v.getInt("relationshipId"))
				|| ownsChapter(u, chapters.get(q.getInt("chapterId"))))) {
			return 1;
		}
		String viewer = viewer(r);
		// A trial already played by this viewer stays playable when no plays are left. With
		// freeTimes 3 and videos 4, 7 and 9 tried, video 4 gives 3 and a new trial, 11, gives 2.
		if (v.optBoolean("trial") && (tried(viewer).contains(v.getInt("relationshipId")) || freeLeft(viewer) > 0)) {
			return 3;
		}
		return 2;
	}

	private boolean ownsChapter(User u, JSONObject c) throws JSONException {
		// Owning the book covers all of its chapters, and through feeType all of their videos.
		return u.owned.contains(CHAPTER + ":" + c.getInt("chaperId")) || u.owned.contains(BOOK + ":" + c.getInt("bookId"));
	}

	private JSONObject bookVO(JSONObject b, User u) throws JSONException {
		// A null book gives null, and obj then leaves the bookVO key out.
		if (b == null) {
			return null;
		}
		// Only the listed keys are copied, and those missing in the data are skipped.
		JSONObject vo = copy(b, "bookId", "bookCode", "bookName", "subject", "bookDis", "bookPrice", "imgPath", "buyType");
		boolean owned = u != null && u.owned.contains(BOOK + ":" + b.getInt("bookId"));
		// status and createUser are fixed. feeType is 0 for a free book, 1 when owned, 2
		// otherwise.
		return put(vo, "subjectName", subjects.get(b.getString("subject")), "status", "1", "createUser", 1,
				"feeType", b.optDouble("bookPrice", 0) <= 0 ? 0 : owned ? 1 : 2);
	}

	private JSONObject chapterVO(JSONObject c, User u) throws JSONException {
		if (c == null) {
			return null;
		}
		JSONObject vo = copy(c, "chaperId", "bookId", "chapterName", "chapterPrice", "chapterCode");
		// A chapter counts as owned when it or its book was bought.
		return put(vo, "feeType", c.optDouble("chapterPrice", 0) <= 0 ? 0 : u != null && ownsChapter(u, c) ? 1 : 2);
	}

	private JSONObject questionVO(JSONObject q) throws JSONException {
		JSONObject vo = copy(q, "questionId", "chapterId", "bookId", "questionTitle");
		// quesRelationshipId carries the questionId, which questionCodes also indexes, so scanning
		// that number finds the question again. A question without a known teacher has no
		// teacherVO key.
		return put(vo, "relationshipCode", q.getString("code"), "quesRelationshipId", q.get("questionId"),
				"teacherVO", teacherVO(teachers.get(q.optInt("teacherId"))));
	}

	private static JSONObject teacherVO(JSONObject t) throws JSONException {
		return t == null ? null : copy(t, "mid", "realName", "technical", "school", "photoPath", "mtype");
	}

	/** The answer and its analysis; bookId is sent under both keys the app's two readers use. */
	private JSONObject answerVO(JSONObject q) throws JSONException {
		JSONObject teacher = teachers.get(q.optInt("teacherId"));
		// The subject comes from the question's book, which must exist.
		String subject = books.get(q.getInt("bookId")).getString("subject");
		JSONArray details = new JSONArray();
		List<JSONObject> analysis = list(q.optJSONArray("analysis"));
		for (int i = 0; i < analysis.size(); i++) {
			JSONObject a = analysis.get(i);
			// adId is made from questionId times 100 plus the item's index, so question 12's third
			// item gets 1202.
			details.put(obj("adId", q.getInt("questionId") * 100 + i, "quesId", q.get("questionId"), "subject", subject,
					"type", a.getInt("type"), "title", a.getString("title"), "content", a.getString("content"), "status", 1,
					"mid", teacher == null ? 0 : teacher.getInt("mid"),
					"adMidName", teacher == null ? "" : teacher.getString("realName")));
		}
		JSONObject first = null;
		// The first video of the question, in data order. Without one, videoId is 0 and videoName
		// is empty.
		for (JSONObject v : videos.values()) {
			if (first == null && v.getInt("questionId") == q.getInt("questionId")) {
				first = v;
			}
		}
		// bookId goes out under both bookId and booId for the two readers in the app.
		return obj("quesId", q.get("questionId"), "answer", q.optString("answer"),
				"baseQuesTypeId", q.optInt("baseQuesTypeId", 1), "bookId", q.get("bookId"), "booId", q.get("bookId"),
				"chapterId", q.get("chapterId"), "subject", subject, "mediacode", q.getString("code"), "mediapath", "",
				"videoId", first == null ? 0 : first.getInt("videoId"), "videoName", first == null ? "" : first.getString("videoName"),
				"answerDetailList", details, "subAnswerList", q.has("subAnswers") ? q.getJSONArray("subAnswers") : new JSONArray());
	}

	private JSONObject videoById(int videoId) throws JSONException {
		// A linear search; if several entries share a videoId, the first in data order wins.
		for (JSONObject v : videos.values()) {
			if (v.getInt("videoId") == videoId) {
				return v;
			}
		}
		return null;
	}

	private String subjectOf(JSONObject v) throws JSONException {
		// A video's subject is found through its question's book.
		return books.get(questions.get(v.getInt("questionId")).getInt("bookId")).getString("subject");
	}

	private Set<String> praisers(JSONObject v) throws JSONException {
		// Created empty on first use, so asking for a video's praise also adds an empty entry.
		return praises.computeIfAbsent(v.getInt("videoId"), k -> new HashSet<String>());
	}

	private Set<Integer> tried(String viewer) {
		// A viewer's set of trial relationshipIds, created on first use.
		return trials.computeIfAbsent(viewer, k -> new HashSet<Integer>());
	}

	private int freeLeft(String viewer) {
		// The clamp keeps the count from going negative.
		return Math.max(0, freeTimes - tried(viewer).size());
	}

	// ---- learning: the subjects of a level, practice sets of its exercises, recommendations ----------

	private JSONObject learningSubjects(StubServer.Req r) throws JSONException {
		JSONArray list = new JSONArray();
		// A missing level defaults to -1, which matches no exercises in normal data and gives an
		// empty list.
		for (String s : exerciseSubjects(r.i("educational", -1))) {
			list.put(obj("subject", s, "subjectName", subjects.get(s)));
		}
		return ok(list);
	}

	/** The subjects that have exercises at the level, in the order of the data. */
	private Set<String> exerciseSubjects(int educational) throws JSONException {
		// A LinkedHashSet keeps the exercises' data order and drops repeated subjects.
		Set<String> used = new LinkedHashSet<String>();
		for (JSONObject e : exercises.values()) {
			if (e.getInt("educational") == educational) {
				used.add(e.getString("subject"));
			}
		}
		return used;
	}

	/**
	 * A new practice set: up to 5 exercises of the level and subject in random order, unanswered, kept
	 * under a new exerciseId. The question is the analysis item of type 0, the options A-D are in its text.
	 */
	private JSONObject exercise(StubServer.Req r) throws JSONException {
		List<JSONObject> pool = new ArrayList<JSONObject>();
		for (JSONObject e : exercises.values()) {
			// The level and the subject must both match the request.
			if (e.getInt("educational") == r.i("educational", -1) && e.getString("subject").equals(r.p("subject"))) {
				pool.add(e);
			}
		}
		if (pool.isEmpty()) {
			return fail(NOT_FOUND);
		}
		// The shuffle makes each set a random draw. A pool of 8 gives 5 exercises, a pool of 3
		// gives all 3.
		Collections.shuffle(pool, random);
		JSONArray details = new JSONArray();
		for (JSONObject e : pool.subList(0, Math.min(5, pool.size()))) {
			// The two items have the shape of answerVO's answerDetailList: type 0 holds the
			// question text, type 1 the analysis.
			JSONArray items = new JSONArray().put(obj("type", 0, "title", "题目", "content", e.getString("question")))
					.put(obj("type", 1, "title", "解析", "content", e.getString("analysis")));
			// chosenAnswer starts empty and correction at 0. exerciseDetail fills in a user's
			// answers later.
			details.put(obj("chosenAnswer", "", "correction", 0, "answerDetailVO", obj("quesId", e.get("id"),
					"answer", e.getString("answer"), "baseQuesTypeId", 1, "booId", 0, "chapterId", 0, "subject",
					e.getString("subject"), "mediapath", "", "mediacode", "", "answerDetailList", items)));
		}
		// The set is kept by its id and shared by all users. Who answered what is kept apart in
		// handedIn.
		JSONObject set = obj("exerciseId", nextExercise++, "exerciseDetailVOList", details);
		dealt.put(set.getInt("exerciseId"), set);
		return ok(set);
	}

	/** A set dealt before, with the answers the caller handed in for it, if any. */
	private JSONObject exerciseDetail(StubServer.Req r) throws JSONException {
		JSONObject set = dealt.get(r.i("exerciseId", -1));
		if (set == null) {
			return fail(NOT_FOUND);
		}
		User u = user(r);
		// Answers are looked up per user, so guests and other users see the set unanswered.
		JSONArray answers = u == null ? null : handedIn.get(u.mid + ":" + set.getInt("exerciseId"));
		if (answers == null) {
			return ok(set);
		}
		// A deep copy through text, so filling in answers does not change the stored set that
		// others read.
		JSONObject copy = new JSONObject(set.toString());
		JSONArray details = copy.getJSONArray("exerciseDetailVOList");
		for (int i = 0; i < details.length(); i++) {
			// With fewer answers than questions, the rest stay "".
			details.getJSONObject(i).put("chosenAnswer", answers.optString(i, ""));
		}
		return ok(copy);
	}

	/** A logged-in user's answers to a set dealt before, one per question in its order. */
	private JSONObject saveExercise(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		JSONObject set = dealt.get(r.i("exerciseId", -1));
		if (set == null) {
			return fail(NOT_FOUND);
		}
		// The answers text must parse as a JSON array, else JSONException is thrown. A second save
		// replaces the first.
		handedIn.put(u.mid + ":" + set.getInt("exerciseId"), new JSONArray(r.p("answers")));
		return ok(null);
	}

	/** Every other level and subject that has exercises. */
	private JSONObject recommend(StubServer.Req r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject edu : educations) {
			for (String s : exerciseSubjects(edu.getInt("value"))) {
				// Only the exact level and subject pair asked about is left out; the same subject
				// at other levels is kept.
				if (edu.getInt("value") != r.i("educational", -1) || !s.equals(r.p("subject"))) {
					// The title joins the level name, the subject name and a fixed suffix.
					list.put(obj("title", edu.getString("name") + subjects.get(s) + "练习", "subject",
							obj("subject", s, "subjectName", subjects.get(s)), "educational", edu));
				}
			}
		}
		return ok(list);
	}

	// ---- coins, purchases and records --------------------------------------------------------------

	private JSONObject account(StubServer.Req r) throws JSONException {
		User u = user(r);
		// The balance is in coins.
		return u == null ? fail(NO_LOGIN) : ok(obj("accountSum", u.coins));
	}

	/** Buying with coins: status 1 paid, 4 free, 5 already bought, 6 not enough coins. */
	private JSONObject buy(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		int type = r.i("productType", -1);
		int id = r.i("productId", -1);
		// For VIDEO, productId is the relationshipId, as product() reads it.
		JSONObject product = product(type, id);
		if (product == null) {
			return fail(NOT_FOUND);
		}
		// Rounded up to whole coins, so a price of 2.5 costs 3.
		int price = (int) Math.ceil(price(type, product));
		// Ownership is checked before price, so a product that is both owned and free answers 5.
		if (owns(u, type, product, r)) {
			return reply(BUY_OK, obj("status", 5, "accountSum", u.coins));
		}
		if (price <= 0) {
			return reply(BUY_OK, obj("status", 4, "accountSum", u.coins));
		}
		if (u.coins < price) {
			return reply(BUY_OK, obj("status", 6, "accountSum", u.coins));
		}
		u.coins -= price;
		// Saved as "type:id", the key that feeType, ownsChapter and owns look for.
		u.owned.add(type + ":" + id);
		int record = nextRecord++;
		// payment_id 6 marks a coin payment. Records go to the front, newest first.
		u.purchases.add(0, obj("sd_id", record, "sd_code", "SD" + tradeNo(record), "type", type, "productId", id,
				"payment_id", 6, "real_price", price, "status", 1, "pay_time", time("yyyy-MM-dd HH:mm:ss"), "prepayId", ""));
		// A spending record (type 2, status 1). Coins are taken first, so endingAccount shows the
		// balance after the purchase.
		u.transactions.add(0, transaction(u, 2, 6, price, 1));
		return reply(BUY_OK, obj("status", 1, "accountSum", u.coins));
	}

	/**
	 * An order paid by Alipay (paymentId 1) or WeChat (5). The payment is the billing service's, which never
	 * pays here, so the order stays pending; "继续支付" sends its sd_code back and gets the same order.
	 */
	private JSONObject productOrder(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		int payment = r.i("paymentId", -1);
		int type = r.i("productType", -1);
		int id = r.i("productId", -1);
		JSONObject product = product(type, id);
		// && binds tighter than ||: an unknown product gives NOT_FOUND, and otherwise a payment
		// other than 1 or 5 gives BAD_REQUEST.
		if (product == null || payment != 1 && payment != 5) {
			return fail(product == null ? NOT_FOUND : BAD_REQUEST);
		}
		// Kept as a double so real_price is exact: 30 coins at ratio 10 give 3.0 yuan.
		double coins = price(type, product);
		if (owns(u, type, product, r)) {
			// The status numbers differ from buy's: here 4 means already owned and 5 means free.
			return reply(BUY_OK, obj("status", 4, "adCode", "-1", "mid", u.mid, "buyType", type));
		}
		if (coins <= 0) {
			return reply(BUY_OK, obj("status", 5, "adCode", "-1", "mid", u.mid, "buyType", type, "realPrice", 0));
		}
		// A pending order with the sent sd_code is reused.
		JSONObject order = pending(u.purchases, "sd_code", r.p("outTradeNo"));
		// An outTradeNo that is neither empty nor "-1" must name a pending order, else the request
		// is rejected.
		if (order == null && !r.p("outTradeNo").isEmpty() && !"-1".equals(r.p("outTradeNo"))) {
			return fail(BAD_REQUEST);
		}
		if (order == null) {
			int record = nextRecord++;
			order = obj("sd_id", record, "sd_code", "SD" + tradeNo(record), "type", type, "productId", id,
					"payment_id", payment, "real_price", coins / rmbRatio, "status", 2, "pay_time", time("yyyy-MM-dd HH:mm:ss"),
					"prepayId", "");
			u.purchases.add(0, order);
		}
		// A reused order takes the payment method of the latest request.
		order.put("payment_id", payment);
		if (payment == 5) {
			// WeChat answers with a prepay object under ORDER_OK. Alipay answers with the order
			// itself under BUY_OK.
			return reply(ORDER_OK, wxOrder(order, order.getString("sd_code"), order.getDouble("real_price")));
		}
		// accountPrice is the coin price rounded up, as buy would charge it.
		return reply(BUY_OK, obj("adId", order.get("sd_id"), "adCode", order.get("sd_code"), "mid", u.mid, "status", 1,
				"buyType", type, "realPrice", order.get("real_price"), "accountPrice", (int) Math.ceil(coins)));
	}

	/** A recharge order of num coins, by Alipay (payType 1) or WeChat (5); it stays pending like productOrder's. */
	private JSONObject recharge(StubServer.Req r) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		int payment = r.i("payType", -1);
		int num = r.i("num", 0);
		if (num <= 0 || payment != 1 && payment != 5) {
			return fail(BAD_REQUEST);
		}
		// Pending recharges are found by ad_code, the way product orders are found by sd_code.
		JSONObject order = pending(u.transactions, "ad_code", r.p("outTradeNo"));
		if (order == null && !r.p("outTradeNo").isEmpty() && !"-1".equals(r.p("outTradeNo"))) {
			return fail(BAD_REQUEST);
		}
		if (order == null) {
			// A recharge record (type 1, status 2). endingAccount shows the unchanged balance, and
			// real_price is num divided by rmbRatio.
			order = transaction(u, 1, payment, num, 2);
			u.transactions.add(0, order);
		}
		if (payment == 5) {
			return reply(ORDER_OK, wxOrder(order, order.getString("ad_code"), order.getDouble("real_price")));
		}
		// Keys are spelled and cased as the app reads them in the recharge answer.
		return reply(ORDER_OK, obj("Ad_id", order.get("ad_id"), "Ad_code", order.get("ad_code"), "mid", u.mid,
				"flower_num", num, "status", 2, "buy_type", payment, "Real_Price", order.get("real_price"), "Account_Price", num));
	}

	private JSONObject records(StubServer.Req r, boolean purchases) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject record : purchases ? u.purchases : u.transactions) {
			// A copy, so the VOs added below never change the stored record.
			JSONObject out = new JSONObject(record.toString());
			if (purchases) {
				JSONObject product = product(record.getInt("type"), record.getInt("productId"));
				if (record.getInt("type") == BOOK) {
					out.put("bookVO", bookVO(product, u));
				} else if (record.getInt("type") == CHAPTER) {
					out.put("chapterVO", chapterVO(product, u));
				} else {
					// Any type other than BOOK or CHAPTER is treated as a video, and its
					// questionVO is nested in its videoVO.
					out.put("videoVO", put(videoVO(product, r), "questionVO", questionVO(questions.get(product.getInt("questionId")))));
				}
			}
			all.add(out);
		}
		// Records are stored newest first, so page 0 shows the latest 20.
		return ok(page(all, r, 20));
	}

	private JSONObject deleteRecord(StubServer.Req r, boolean purchases) throws JSONException {
		User u = user(r);
		if (u == null) {
			return fail(NO_LOGIN);
		}
		// Only one id is accepted. "3,4" is not a number and gives BAD_REQUEST.
		Integer id = number(r.p("pkIdArr"));
		if (id == null) {
			return fail(BAD_REQUEST);
		}
		List<JSONObject> list = purchases ? u.purchases : u.transactions;
		for (JSONObject record : list) {
			// Purchases are matched by sd_id, recharges by ad_id.
			if (record.getInt(purchases ? "sd_id" : "ad_id") == id) {
				// Returning right after the removal means the loop never goes on over the changed
				// list.
				list.remove(record);
				return ok(null);
			}
		}
		return fail(DELETE_FAILED);
	}

	/** type 1 (recharge) or 2 (spent); real_price in yuan. */
	private JSONObject transaction(User u, int type, int payment, int coins, int status) throws JSONException {
		// Shares the counter with purchase orders, so ids and codes stay unique across both lists.
		int record = nextRecord++;
		// The code is "AD" plus tradeNo. accnum holds the coin count as text, and real_price is in
		// yuan, so 25 coins at ratio 10 give 2.5.
		return obj("ad_id", record, "ad_code", "AD" + tradeNo(record), "type", type, "buy_type", payment,
				"payment_id", payment, "accnum", "" + coins, "status", status, "endingAccount", u.coins,
				"real_price", (double) coins / rmbRatio, "create_time", time("yyyy/MM/dd HH:mm:ss"), "prepayId", "");
	}

	/** The caller's still pending order of that code, or null. */
	private static JSONObject pending(List<JSONObject> records, String key, String code) throws JSONException {
		// Lists are newest first, so the latest pending order with that code is found.
		for (JSONObject record : records) {
			// Only status 2, pending, counts; coin purchases (status 1) are never reused.
			if (record.getString(key).equals(code) && record.getInt("status") == 2) {
				return record;
			}
		}
		return null;
	}

	/** A WeChat prepay answer for an order; the prepay id is kept on its record. */
	private static JSONObject wxOrder(JSONObject order, String code, double yuan) throws JSONException {
		// The prepay id is made once, as "wx" plus the first 26 hex digits of an MD5, so it is 28
		// characters. Later calls for the same order reuse it.
		if (order.getString("prepayId").isEmpty()) {
			order.put("prepayId", "wx" + encode("prepay:" + code).substring(0, 26));
		}
		String prepay = order.getString("prepayId");
		// Derived from the prepay id, so the same order always gives the same nonce.
		String nonce = encode("nonce:" + prepay).substring(0, 16);
		// sign is the upper-case MD5 of appid, nonce_str and prepay_id in that text form.
		return obj("return_code", "SUCCESS", "outTradeNo", code, "trade_type", "APP", "mch_id", "stubmch",
				"appid", "stubappid", "nonce_str", nonce, "realPrice", yuan, "prepay_id", prepay,
				"sign", encode("appid=stubappid&nonce_str=" + nonce + "&prepay_id=" + prepay).toUpperCase(Locale.ROOT));
	}

	private JSONObject product(int type, int id) {
		// Videos are found by relationshipId. An unknown type gives null, and callers answer
		// NOT_FOUND.
		return type == BOOK ? books.get(id) : type == CHAPTER ? chapters.get(id) : type == VIDEO ? videos.get(id) : null;
	}

	private static double price(int type, JSONObject product) {
		// A product without a price key counts as free.
		return product.optDouble(type == BOOK ? "bookPrice" : type == CHAPTER ? "chapterPrice" : "videoPrice", 0);
	}

	private boolean owns(User u, int type, JSONObject product, StubServer.Req r) throws JSONException {
		if (type == BOOK) {
			return u.owned.contains(BOOK + ":" + product.getInt("bookId"));
		}
		// A video counts as owned only if feeType gives 1. A free video gives 0 there, so buy goes
		// on to answer status 4.
		return type == CHAPTER ? ownsChapter(u, product) : feeType(product, r) == 1;
	}

	private static String tradeNo(int record) {
		// The timestamp to the second, followed by the record number, so codes made in the same
		// second still differ.
		return time("yyyyMMddHHmmss") + record;
	}

	private static String time(String pattern) {
		// A new formatter on each call, in the JVM's default time zone.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// ---- school and area databases -----------------------------------------------------------------

	/** zipType 1: the area database; zipType 3 with areaId: the schools of that province (or city). */
	private JSONObject zipData(StubServer.Req r) throws JSONException {
		if (r.i("zipType", -1) == 1) {
			// The area zip is built on demand by file(). The URL here is its path with a leading
			// slash.
			return ok(obj("ziptype", 1, "zipurl", "/files/area.zip", "zipversion", zipVersion));
		}
		int area = r.i("areaId", -1);
		// zipType 3 needs a positive areaId. Any other zipType is rejected.
		if (r.i("zipType", -1) != 3 || area <= 0) {
			return fail(BAD_REQUEST);
		}
		// An area without schools gets NOT_FOUND, matching file(), which builds no zip for it.
		if (schoolsOf(area).isEmpty()) {
			return fail(NOT_FOUND);
		}
		return ok(obj("ziptype", 3, "zipurl", "/files/school" + area + ".zip", "zipversion", zipVersion));
	}

	/** A stored avatar or a database zip at that path, or null. */
	byte[] file(String path) throws Exception {
		// Avatars and zips built earlier are served from this cache.
		byte[] file = files.get(path);
		if (file != null) {
			return file;
		}
		// The area id is taken from the digits in the file name, so files/school12.zip means area
		// 12.
		Matcher school = Pattern.compile("files/school(\\d+)\\.zip").matcher(path);
		if (path.equals("files/area.zip")) {
			file = DbFiles.areaZip(new ArrayList<JSONObject>(areas.values()));
		} else if (school.matches() && !schoolsOf(Integer.parseInt(school.group(1))).isEmpty()) {
			int area = Integer.parseInt(school.group(1));
			// DbFiles builds the zip from the schools found in that province or city.
			file = DbFiles.schoolZip(area, schoolsOf(area));
		}
		if (file != null) {
			// Cached after the first build, since areas and schools do not change while the stub
			// runs.
			files.put(path, file);
		}
		// Null for a path that is neither stored nor buildable.
		return file;
	}

	private List<JSONObject> schoolsOf(int area) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject s : schoolRows) {
			// One id may match as a province or as a city, so zipData and file accept either.
			if (s.getInt("province_id") == area || s.getInt("city_id") == area) {
				found.add(s);
			}
		}
		return found;
	}

	// ---- JSON helpers --------------------------------------------------------------------------------

	static JSONObject reply(int stateCode, Object data) throws JSONException {
		// A null data becomes an empty object, so data is always present.
		return obj("stateCode", stateCode, "data", data == null ? new JSONObject() : data);
	}

	static JSONObject ok(Object data) throws JSONException {
		return reply(OK, data);
	}

	static JSONObject fail(int stateCode) throws JSONException {
		return reply(stateCode, null);
	}

	/** An object of the pairs given; a null value leaves its key out. */
	static JSONObject obj(Object... pairs) throws JSONException {
		// Pairs go key first, then value, and their count must be even.
		return put(new JSONObject(), pairs);
	}

	static JSONObject put(JSONObject o, Object... pairs) throws JSONException {
		for (int i = 0; i < pairs.length; i += 2) {
			// Null values are skipped, which lets callers drop optional VOs simply by passing
			// null.
			if (pairs[i + 1] != null) {
				o.put((String) pairs[i], pairs[i + 1]);
			}
		}
		return o;
	}

	private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : keys) {
			// Keys missing in the source are left out, not set to null.
			if (from.has(key)) {
				o.put(key, from.get(key));
			}
		}
		return o;
	}

	/** {"sum": all, "resultList": page pageNo (0-based) of pageSize}. */
	private static JSONObject page(List<JSONObject> all, StubServer.Req r, int pageSize) throws JSONException {
		// pageSize is at least 1 and pageNo at least 0. With 23 items, pageSize 10 and pageNo 2,
		// items 20 to 22 are sent and sum is 23.
		int size = Math.max(1, r.i("pageSize", pageSize));
		int from = Math.max(0, r.i("pageNo", 0)) * size;
		JSONArray list = new JSONArray();
		for (int i = from; i < all.size() && i < from + size; i++) {
			list.put(all.get(i));
		}
		return obj("sum", all.size(), "resultList", list);
	}

	static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// A missing array gives an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static void index(JSONObject data, String name, String key, Map<Integer, JSONObject> into) throws JSONException {
		for (JSONObject o : list(data.optJSONArray(name))) {
			into.put(o.getInt(key), o);
		}
	}

	private static Integer number(String s) {
		try {
			// Spaces are trimmed, so " 7 " gives 7. Empty or non-numeric text gives null.
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
