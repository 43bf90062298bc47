/*
 * Builds the app's learning, exercise, video and collection requests and ties each to a
 * ChapterCallBack carrying a result kind. Some requests are built by ApiRequestFactory; the rest
 * are POSTed by post() as CommonParams to a path joined onto a fixed base address. When a reply
 * arrives with code 3000, ChapterCallBack calls parse with the kind, which turns the full reply
 * text or its data part into a result list. Other codes, HTTP failures and parse exceptions reach
 * RequestCallback.onFailure instead. Each method returns the task's HttpHandler at once and does
 * not wait for the reply.
 */
package com.velvalin.scanissue.request;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.model.GradeItem;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.RecommendExercise;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习、我的等页面的请求：经HttpRequestTask发送，返回其HttpHandler；结果解析后交给RequestCallback，result.get(0)为数据
 */
public class ChapterRequest {

	// 学段列表
	private final static String educationsPath = "service/ttst/learningController/getEducations";
	// 学段下的科目
	private final static String subjectsPath = "service/ttst/learningController/getSubjects";
	// 按学段和科目出一组练习
	private final static String exercisePath = "service/ttst/exerciseController/getExercise";
	// 做过的练习
	private final static String exerciseDetailPath = "service/ttst/exerciseController/getExerciseDetail";
	// 交卷：登录用户的作答
	private final static String saveExercisePath = "service/ttst/exerciseController/saveExercise";
	// 推荐练习
	private final static String recommendPath = "service/ttst/exerciseController/getRecommendExercises";
	// 收藏/取消收藏题目
	private final static String saveQuestionCollectionPath = "service/ttst/collectionController/saveQuestionCollection";
	private final static String cancelQuestionCollectionPath = "service/ttst/collectionController/cancelQuestionCollection";

	/**
	 * Result kinds: each request hands one to its ChapterCallBack, and parse switches on it to
	 * choose how to read a code-3000 reply. NONE falls to the default branch and yields an empty
	 * list, for requests whose reply body is not read.
	 */
	static final int NONE = 0;
	static final int MONEY = 1;
	static final int EDUCATIONS = 2;
	static final int SUBJECTS = 3;
	static final int EXERCISE = 4;
	static final int RECOMMEND = 5;
	static final int SCAN_RESULT = 6;
	static final int VIDEO_PATH = 7;
	static final int PRAISE = 8;
	static final int BOOK_FEE_TYPE = 9;
	static final int ISSUES = 10;

	/** 余额：Integer */
	public static HttpHandler<Object> getMyMoney(Context context, RequestCallback callback) {
		// Built by ApiRequestFactory rather than post. parse reads the amount from the full reply
		// through ScanResponseParser.
		return ApiRequestFactory.createMyMoneyRequest(context,
				new ChapterCallBack(context, callback, MONEY)).getHandler();
	}

	/** 学段：List<GradeItem> */
	public static HttpHandler<Object> requestEducations(Context context, RequestCallback callback) {
		// Only the common parameters are sent. The reply's data part is parsed as a JSON array of
		// {value, name} objects.
		return post(context, educationsPath, new CommonParams(context), callback, EDUCATIONS);
	}

	/** 科目：List<Subject> */
	public static HttpHandler<Object> requestSubjects(Context context, int educational, RequestCallback callback) {
		CommonParams params = new CommonParams(context);
		// Ints are sent as decimal text; for example, 3 becomes "3".
		params.addParam("educational", "" + educational);
		return post(context, subjectsPath, params, callback, SUBJECTS);
	}

	/** 新练习：Exercise */
	public static HttpHandler<Object> requestExerciseDetail(Context context, int educational, String subject,
			RequestCallback callback) {
		CommonParams params = new CommonParams(context);
		params.addParam("educational", "" + educational);
		params.addParam("subject", subject);
		// Both overloads use kind EXERCISE. This one asks for a new set by grade and subject; the
		// other reads an earlier exercise by its id.
		return post(context, exercisePath, params, callback, EXERCISE);
	}

	/** 做过的练习：Exercise */
	public static HttpHandler<Object> requestExerciseDetail(Context context, int exerciseId, RequestCallback callback) {
		CommonParams params = new CommonParams(context);
		params.addParam("exerciseId", "" + exerciseId);
		return post(context, exerciseDetailPath, params, callback, EXERCISE);
	}

	/** 交卷：按题目顺序提交所选答案（JSON数组，未答为空串），做过的练习从服务器读出时带上 */
	public static HttpHandler<Object> saveExercise(Context context, Exercise exercise, RequestCallback callback) {
		// Answers are matched to questions only by their position in the array. Example: three
		// questions with chosen answers A, null and C give ["A","","C"].
		JSONArray answers = new JSONArray();
		for (ExerciseDetailVO detail : exercise.getExerciseDetailVOList()) {
			answers.put(detail.getChosenAnswer() == null ? "" : detail.getChosenAnswer());
		}
		CommonParams params = new CommonParams(context);
		params.addParam("exerciseId", "" + exercise.getExerciseId());
		params.addParam("answers", answers.toString());
		// Kind NONE: on success the RequestCallback gets an empty list, so callers must not read
		// result.get(0).
		return post(context, saveExercisePath, params, callback, NONE);
	}

	/** 推荐练习：List<RecommendExercise> */
	public static HttpHandler<Object> requestRecommendExercises(Context context, String subject, int educational,
			RequestCallback callback) {
		CommonParams params = new CommonParams(context);
		params.addParam("subject", subject);
		params.addParam("educational", "" + educational);
		return post(context, recommendPath, params, callback, RECOMMEND);
	}

	/** 章节的视频（按章节编码扫码查询）：ScanResult */
	public static HttpHandler<Object> requestChapter(Context context, String chapterCode, int pageNo,
			RequestCallback callback) {
		// Kind SCAN_RESULT: the full reply is read by ScanResponseParser.parseScanResult. pageNo
		// is passed to the factory together with the code.
		return ApiRequestFactory.createScanIssueRequest(context, chapterCode, pageNo,
				new ChapterCallBack(context, callback, SCAN_RESULT)).getHandler();
	}

	/** 题目（按关系编码扫码查询）：ScanResult */
	public static HttpHandler<Object> requestRelation(Context context, String relationshipCode, int pageNo,
			RequestCallback callback) {
		// Same request as requestChapter: the code is sent the same way whether it names a chapter
		// or a question relationship.
		return requestChapter(context, relationshipCode, pageNo, callback);
	}

	/** 已购或免费视频的地址：String；其他收费类型走onFailure */
	public static HttpHandler<Object> requestRelation(Context context, int relationshipId, RequestCallback callback) {
		// Kind VIDEO_PATH: parse yields the path string only for fee type 0 or 1. Any other fee
		// type ends in onFailure with code -1.
		return ApiRequestFactory.createVideoInfoRequest(context, relationshipId,
				new ChapterCallBack(context, callback, VIDEO_PATH)).getHandler();
	}

	/** 视频所讲的习题：List<Issue> */
	public static HttpHandler<Object> requestIssues(Context context, int relationshipId, RequestCallback callback) {
		// The id is sent as text through the scan-result request, and parse wraps the single
		// parsed issue in a one-element list.
		return ApiRequestFactory.createScanResultRequest(context, "" + relationshipId,
				new ChapterCallBack(context, callback, ISSUES)).getHandler();
	}

	public static HttpHandler<Object> requestRelationUpdate(Context context, int relationshipId, RequestCallback callback) {
		// Identical to requestRelation(context, relationshipId, callback).
		return requestRelation(context, relationshipId, callback);
	}

	/** 书的收费类型：Integer */
	public static HttpHandler<Object> requestBookInfo(Context context, int bookId, RequestCallback callback) {
		return ApiRequestFactory.createBookInfoRequest(context, bookId,
				new ChapterCallBack(context, callback, BOOK_FEE_TYPE)).getHandler();
	}

	/** 点赞：Video（赞数与已赞） */
	public static HttpHandler<Object> praiseVideo(Context context, int videoId, RequestCallback callback) {
		return ApiRequestFactory.createVideoPraiseRequest(context, videoId,
				new ChapterCallBack(context, callback, PRAISE)).getHandler();
	}

	public static HttpHandler<Object> addCollect(Context context, List<Integer> relationshipIds, int scanType,
			RequestCallback callback) {
		// Kind NONE: success delivers an empty list.
		return ApiRequestFactory.createCollectRequest(context, relationshipIds,
				new ChapterCallBack(context, callback, NONE)).getHandler();
	}

	public static HttpHandler<Object> collect(Context context, List<Integer> relationshipIds, int scanType,
			RequestCallback callback) {
		return addCollect(context, relationshipIds, scanType, callback);
	}

	public static HttpHandler<Object> cancelCollect(Context context, List<Integer> relationshipIds, int scanType,
			RequestCallback callback) {
		// Mirrors addCollect through the factory's cancel request, and also uses kind NONE.
		return ApiRequestFactory.createCancelCollectRequest(context, relationshipIds,
				new ChapterCallBack(context, callback, NONE)).getHandler();
	}

	public static HttpHandler<Object> collectQuestions(Context context, List<Integer> questionIds, String subject,
			int quesRelationshipId, RequestCallback callback) {
		CommonParams params = new CommonParams(context);
		// Ids are joined with commas and no spaces: [12, 7] gives "12,7", and an empty list gives
		// an empty string.
		params.addParam("questionIds", TextUtils.join(",", questionIds));
		params.addParam("subject", subject);
		params.addParam("quesRelationshipId", "" + quesRelationshipId);
		// Unlike cancelCollectQuestions, saving also sends the quesRelationshipId.
		return post(context, saveQuestionCollectionPath, params, callback, NONE);
	}

	public static HttpHandler<Object> cancelCollectQuestions(Context context, List<Integer> questionIds, String subject,
			RequestCallback callback) {
		CommonParams params = new CommonParams(context);
		params.addParam("questionIds", TextUtils.join(",", questionIds));
		params.addParam("subject", subject);
		return post(context, cancelQuestionCollectionPath, params, callback, NONE);
	}

	private static HttpHandler<Object> post(Context context, String path, CommonParams params,
			RequestCallback callback, int kind) {
		// Each path constant above is relative to this base and is joined onto it through
		// DeviceInfoUtils.concat.
		String uri = DeviceInfoUtils.concat("http://www.service.example/", path);
		LogUtils.d("ChapterRequest url=" + uri + " params:" + params);
		// Every posted request is wrapped in a ChapterCallBack with the given kind, so its reply
		// reaches parse and then callback.
		return new HttpRequestTask(HttpMethod.POST, uri, params,
				new ChapterCallBack(context, callback, kind)).getHandler();
	}

	/** response为完整返回文本，data为其中的data部分 */
	static List<Object> parse(Context context, int kind, String response, String data) throws JSONException {
		// Called only for replies with code 3000. A JSONException or runtime exception thrown here
		// becomes onFailure with code -1 in ChapterCallBack. Every case adds exactly one element,
		// except default.
		List<Object> result = new ArrayList<Object>();
		switch (kind) {
		case MONEY:
			result.add(ScanResponseParser.parseMyMoney(context, response));
			break;
		case EDUCATIONS: {
			List<GradeItem> grades = new ArrayList<GradeItem>();
			// data must be JSON array text; anything else throws and fails the request.
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				grades.add(parseGrade(array.getJSONObject(i)));
			}
			result.add(grades);
			break;
		}
		case SUBJECTS: {
			List<Subject> subjects = ScanResponseParser.parseSubjectList(context, response);
			// A null from the parser becomes an empty list, so onSuccess always gets a list for
			// this kind.
			result.add(subjects == null ? new ArrayList<Subject>() : subjects);
			break;
		}
		case EXERCISE:
			// data must be a JSON object; parseExercise supplies defaults for absent fields inside
			// it.
			result.add(parseExercise(new JSONObject(data)));
			break;
		case RECOMMEND: {
			List<RecommendExercise> exercises = new ArrayList<RecommendExercise>();
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				RecommendExercise exercise = new RecommendExercise();
				exercise.setTitle(json.optString("title", ""));
				// getJSONObject throws when subject or educational is missing, which fails the
				// whole list, while a missing title just becomes an empty string.
				JSONObject subjectJson = json.getJSONObject("subject");
				Subject subject = new Subject();
				subject.setSubject(subjectJson.optString("subject", ""));
				subject.setSubjectName(subjectJson.optString("subjectName", ""));
				exercise.setSubject(subject);
				exercise.setEducational(parseGrade(json.getJSONObject("educational")));
				exercises.add(exercise);
			}
			result.add(exercises);
			break;
		}
		case SCAN_RESULT:
			result.add(ScanResponseParser.parseScanResult(context, response));
			break;
		case VIDEO_PATH: {
			Video video = ScanResponseParser.parseVideoPath(context, response);
			// 只有已购(1)或免费(0)的视频才给出地址；试看、未购等按失败返回
			if (video.getFeeType() != 0 && video.getFeeType() != 1) {
				// Thrown rather than returned so that ChapterCallBack reports it through
				// onFailure. The message carries the fee type.
				throw new IllegalStateException("video not bought, feeType " + video.getFeeType());
			}
			result.add(video.getVideoPath());
			break;
		}
		case PRAISE: {
			Video video = new Video();
			// Only the new count is read from data. isPraised is set to true on every success, and
			// the rest of the Video keeps its defaults.
			video.setPrivaseCount(new JSONObject(data).getInt("praiseCount"));
			video.setIsPraised(true);
			result.add(video);
			break;
		}
		case BOOK_FEE_TYPE:
			result.add(ScanResponseParser.parseBookFeeType(context, response));
			break;
		case ISSUES: {
			List<Issue> issues = new ArrayList<Issue>();
			// The single issue of the parsed scan item, wrapped so that the result is a
			// List<Issue>.
			issues.add(ScanResponseParser.parseScanItem(context, response).getIssue());
			result.add(issues);
			break;
		}
		// NONE and any unknown kind add nothing, leaving the list empty.
		default:
			break;
		}
		return result;
	}

	private static GradeItem parseGrade(JSONObject json) {
		GradeItem grade = new GradeItem();
		// Absent keys give a value of 0 and an empty name.
		grade.setValue(json.optInt("value"));
		grade.setName(json.optString("name", ""));
		return grade;
	}

	/** 每道题的answerDetailVO与扫码条目的写法相同 */
	private static Exercise parseExercise(JSONObject json) throws JSONException {
		Exercise exercise = new Exercise();
		exercise.setExerciseId(json.optInt("exerciseId"));
		List<ExerciseDetailVO> details = new ArrayList<ExerciseDetailVO>();
		JSONArray array = json.optJSONArray("exerciseDetailVOList");
		// A missing exerciseDetailVOList yields an exercise with an empty, non-null list, because
		// the null check sits in the loop condition.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ExerciseDetailVO detail = new ExerciseDetailVO();
			// An unanswered question comes back as an empty string rather than null, and a missing
			// correction comes back as 0.
			detail.setChosenAnswer(item.optString("chosenAnswer", ""));
			detail.setCorrection(item.optInt("correction"));
			// Only the answer detail of the filled ExerciseItem is kept.
			detail.setAnswerDetailVO(ScanResponseParser.fillScanItem(new ExerciseItem(), item).getAnswerDetail());
			details.add(detail);
		}
		exercise.setExerciseDetailVOList(details);
		return exercise;
	}
}
