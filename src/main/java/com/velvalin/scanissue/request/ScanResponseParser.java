/*
 * Converts the JSON text of server replies into model objects, lists, status codes and counts for
 * user, purchase, scan, video and payment data. Every public parser first passes the raw text and
 * a Context to JsonUtils.parseBaseJson, which yields an envelope holding an error code and an
 * inner JSON string. Most parsers read the inner data only when that code equals one expected
 * value: 3000 for most reads, and 3300 or 3302 for order results. The comment and delete parsers
 * just return the code. The checked parse exceptions are caught and printed, so callers get a
 * per-method default instead, such as null, -1, 0, 2, an empty model or a partly filled one.
 * Nested pieces shared by several replies go through fillScanItem, parseChapter and parseFeeType,
 * and no state is kept between calls, so the methods can be called in any order.
 */
package com.velvalin.scanissue.request;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.exception.JsonNotstatusException;
import com.velvalin.scanissue.exception.NotLoginException;
import com.velvalin.scanissue.model.AnswerDetail;
import com.velvalin.scanissue.model.AnswerDetailVO;
import com.velvalin.scanissue.model.BaseJsonInfo;
import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.model.Chapter;
import com.velvalin.scanissue.model.CoinEntity;
import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.model.FreePlay;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.model.SubAnswerVO;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.model.Teacher;
import com.velvalin.scanissue.model.TransactionRecord;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.JsonUtils;
import com.velvalin.scanissue.wxapi.WXOrderEntity;
import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so each call depends only on its arguments and on what
 * JsonUtils.parseBaseJson does with them.
 */
public class ScanResponseParser {

	/**
	 * Never returns null: when the envelope is null, the code is not 3000 or a caught exception
	 * occurs, the caller gets the new User with whatever fields were set before the failure.
	 * Absent JSON fields come back as 0 or the empty string, because the opt getters are used
	 * without a fallback.
	 */
	public static User parseUser(Context con, String dataString) {
		LogUtils.d("analysisDataUser dataString = " + dataString);
		User user = new User();
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisDataUser jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				// 3000 is the only code under which this reply's data is read; any other code
				// leaves every User field unset.
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					// json 解析User
					user.setMid(obj.optInt("mid"));
					// 用户登录名
					user.setLoginName(obj.optString("loginName"));
					// 用户的姓名
					user.setName(obj.optString("name"));
					// 头像图片的存放路径
					user.setPhotoPath(obj.optString("photoPath"));
					// 所在城市
					user.setCityName(obj.optString("cityName"));
					// 省份
					user.setProvinceName(obj.optString("provinceName"));
					user.setProvince(obj.optInt("province"));
					// 就读学校
					user.setSchool(obj.optString("school"));
					// 年级
					user.setGrade(obj.optString("grade"));
					user.setGradeId(obj.optInt("gradeId"));
					// 电话
					user.setPhone(obj.optString("phone"));
					// 性别
					user.setSex(obj.optInt("sex"));
					// 是否绑定家长
					user.setIsBind(obj.optInt("isBind"));
					// 当前学段
					user.setCurrentEdu(obj.optInt("currentEdu"));
					// 通信标识
					user.setAuthorkey(obj.optString("authorkey"));

					user.setEmail(obj.optString("email"));

					user.setLoginType(obj.optInt("loginType"));

					// The birthday is the one field that is rewritten rather than copied, so it is
					// set last, after all plain fields are already stored.
					String brithDay = obj.optString("birthday");
					// Skips reformatting for an empty value and for the literal text null, which
					// optString yields when the JSON field holds null; such values are stored
					// unchanged.
					if (!TextUtils.isEmpty(brithDay)
							&& !"null".equals(brithDay)) {
						// Parsing and then formatting with the same pattern writes month and day
						// as two digits. Parsing stops once the pattern is matched, so any time
						// text after the day is dropped. An unparsable value throws ParseException
						// to the outer catch, which leaves the birthday unset while the fields
						// above stay filled.
						SimpleDateFormat format2 = new SimpleDateFormat(
								"yyyy-MM-dd");
						brithDay = format2
								.format(format2.parse(brithDay));
					}
					user.setBrithDay(brithDay);
					LogUtils.d("User" + user.getName());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * Returns accountSum from a 3000 reply. It returns 0 for a null envelope, any other code or a
	 * caught exception, so a zero balance and a failed reply look the same to the caller.
	 */
	public static int parseMyMoney(Context con, String dataString) {
		LogUtils.d("analysisMyMoneyData dataString = " + dataString);
		int accountSum = 0;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisMyMoneyData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					accountSum = obj.optInt("accountSum", 0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return accountSum;
	}

	/**
	 * 解析x币价格
	 */
	public static double parseCoinPrice(Context con, String dataString) {
		LogUtils.d("analysisCoinPriceData dataString = " + dataString);
		// -1 is returned unless a 3000 reply is read, which lets callers tell an unread price from
		// a computed one.
		double coin_price = -1;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisCoinPriceData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					// Inverts the ratio: with rmbRatio 10 the result is 1 / 10 = 0.1, and with 4
					// it is 0.25.
					coin_price = 1 / obj.optDouble("rmbRatio", 0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return coin_price;
	}

	/**
	 * 解析请求返回的错误码
	 */
	public static Integer parseCommentResult(Context con, String dataString) {
		// Returns the envelope's error code whatever its value, leaving the decision about success
		// to the caller. It returns -1 when parseBaseJson gives null or throws one of the caught
		// exceptions.
		LogUtils.d("analysisCommenData dataString = " + dataString);
		int errorCode = -1;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo == null) {
				return -1;
			}
			LogUtils.d("analysisCommenData jsonInfo.getErrorCode() = "
					+ jsonInfo.getErrorCode());
			errorCode = jsonInfo.getErrorCode();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * 解析删除购买记录的结果
	 */
	public static Integer parseDeleteBuyRecord(Context con, String dataString) {
		// Same flow as parseCommentResult: the raw error code is returned, or -1 for a null
		// envelope or a caught exception. No inner data is read.
		LogUtils.d("analysisDeleteBuyRecordData dataString = " + dataString);
		int errorCode = -1;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo == null) {
				return -1;
			}
			LogUtils.d("analysisCommenData jsonInfo.getErrorCode() = "
					+ jsonInfo.getErrorCode());
			errorCode = jsonInfo.getErrorCode();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * 解析删除交易记录的结果
	 */
	public static Integer parseDeleteTransactionRecord(Context con,
			String dataString) {
		// Same flow as the other delete parser. The caller compares the returned code itself, and
		// -1 stands for a reply that could not be read at all.
		LogUtils.d("analysisDeleteTranscationRecordData dataString = "
				+ dataString);
		int errorCode = -1;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo == null) {
				return -1;
			}
			LogUtils.d("analysisCommenData jsonInfo.getErrorCode() = "
					+ jsonInfo.getErrorCode());
			errorCode = jsonInfo.getErrorCode();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * 解析我的购买记录
	 */
	public static List<BuyRecord> parseBuyRecordList(Context con,
			String dataString) {
		// Returns null for a null envelope, a code other than 3000 or a caught exception. A
		// successful reply with a missing or empty resultList gives an empty list.
		LogUtils.d("analysisBuyRecordData dataString = " + dataString);
		List<BuyRecord> list = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo == null) {
				return null;
			}

			LogUtils.d("analysisScanData jsonInfo.getErrorCode() = "
					+ jsonInfo.getErrorCode());
			if (jsonInfo.getErrorCode() != 3000) {
				return null;
			}

			JSONObject jsonObject = new JSONObject(jsonInfo.getJsonData());
			// The list is created only after the code check has passed, which is what separates
			// the empty-list result from the null failure result.
			list = new ArrayList<BuyRecord>();

			JSONArray jsonArray = jsonObject.optJSONArray("resultList");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// abandons the whole list and returns null, not the records read so far.
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					if (jsonObj != null) {
						BuyRecord buyRecord = new BuyRecord();
						// Ids and type codes default to -1 when absent, so -1 means the field was
						// missing rather than a real value.
						buyRecord.setId(jsonObj.optInt("sd_id", -1));
						buyRecord.setRecord_type(jsonObj.optInt("type", -1));
						buyRecord
								.setBuy_type(jsonObj.optInt("payment_id", -1));

						String time = jsonObj.optString("pay_time", "");
						try {

							// Same empty and null-text guard as the birthday in parseUser, but
							// with a full date-and-time pattern. Any failure in this inner try
							// only blanks the time, and the record is still added.
							if (!TextUtils.isEmpty(time)
									&& !"null".equals(time)) {
								SimpleDateFormat format2 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								time = format2
										.format(format2.parse(time));
							}
						} catch (Exception e) {
							time = "";
						}
						buyRecord.setBuy_time(time);
						buyRecord.setBuy_price(jsonObj.optDouble("real_price",
								0d));
						// The record type picks which nested object supplies the image, name and
						// linked model: 0 reads bookVO, 1 reads videoVO and 2 reads chapterVO. Any
						// other type keeps only the common fields set before and after this
						// branch.
						if (buyRecord.getRecord_type() == 0) {// 购买图书
							// Without a bookVO the record gets no Book, image or name, because all
							// three are set inside the null check.
							JSONObject bookJson = jsonObj.optJSONObject("bookVO");
							Book book = new Book();
							if (bookJson != null) {
								buyRecord.setBuy_image(bookJson.optString(
										"imgPath", ""));
								buyRecord.setName(bookJson.optString("bookName",
										""));
								book.setBookid(bookJson.optInt("bookId", 0));
								book.setBookCode(bookJson
										.optString("bookCode", ""));
								book.setBookName(bookJson
										.optString("bookName", ""));
								book.setSubject(bookJson.optString("subject", ""));
								book.setSubjectName(bookJson.optString(
										"subjectName", ""));
								book.setBookDis(bookJson.optString(
										"bookDis", ""));
								book.setBookPrice(bookJson.optDouble(
										"bookPrice", 0d));
								book.setImgPath(bookJson.optString(
										"imgPath", ""));
								book.setStatus(bookJson.optString(
										"status", ""));
								book.setCreateUser(bookJson.optInt(
										"createUser", 0));
								// feeType is read without a fallback, so an absent key gives the
								// empty string and parseFeeType turns it into 0. buyType falls
								// back to the text 0 explicitly, which gives the same 0.
								book.setFeeType(parseFeeType(bookJson.optString(
										"feeType")));
								
								book.setBuyType(parseFeeType(bookJson.optString(
										"buyType","0")));
								buyRecord.setBook(book);
							}
						} else if (buyRecord.getRecord_type() == 1) {// 购买视频
							JSONObject videoJson = jsonObj
									.optJSONObject("videoVO");
							Video video = new Video();
							if (videoJson != null) {
								// The image and teacher name come from the nested teacherVO, and
								// the record name comes from the questionVO title. Each is set
								// only when its object is present.
								JSONObject teacherJson = videoJson
										.optJSONObject("teacherVO");
								JSONObject questionJson = videoJson
										.optJSONObject("questionVO");

								if (teacherJson != null) {
									buyRecord.setBuy_image(teacherJson
											.optString("photoPath", ""));
									buyRecord.setTeacherName(teacherJson
											.optString("realName", ""));
								}
								if (questionJson != null) {
									buyRecord.setName(questionJson
											.optString("questionTitle", ""));
								}

                                    // mid is kept here as the JSON text through optString, while
                                    // fillScanItem reads it as an int and turns it into text, so
                                    // an absent mid is the empty string here but -1 there.
                                    video.setVideoId(videoJson.optInt("videoId", -1));
                                    video.setVideoName(videoJson.optString("videoName", ""));
                                    video.setVideoContent(videoJson.optString("videoContent", ""));
                                    video.setVideoImage(videoJson.optString("videoImage", ""));
                                    video.setVideoPath(videoJson.optString("videoPath", ""));
                                    video.setVideoPrice(videoJson.optDouble("videoPrice", 0));
                                    video.setFeeType(parseFeeType(videoJson.optString("feeType")));
                                    video.setMid(videoJson.optString("mid", ""));
                                    video.setPrivaseCount(videoJson.optInt("praiseCount", -1));
                                    video.setRelationshipId(videoJson.optInt("relationshipId", -1));
                                    video.setFree(videoJson.optBoolean("free", false));
                                    video.setIsPraised(videoJson.optBoolean("praised", false));
                                    video.setIsCollect(videoJson.optBoolean("collected", false));  
                                    buyRecord.setVideo(video);
								
							}
						} else if (buyRecord.getRecord_type() == 2) {// 购买章节
							JSONObject chapterVO = jsonObj
									.optJSONObject("chapterVO");
							// parseChapter returns a Chapter even for a missing chapterVO, so a
							// type-2 record always carries a non-null chapter, while its name is
							// set only when chapterVO exists.
							buyRecord.setChapter(parseChapter(chapterVO));
							if (chapterVO != null) {
								buyRecord.setName(chapterVO.optString("chapterName",
										""));
							}
						}
						// These common fields are set after the type branch, so they are filled
						// for every record type, including unknown ones.
						buyRecord.setTranscation_code(jsonObj.optString(
								"sd_code", ""));
						buyRecord.setStatus(jsonObj.optInt("status", -1));

						buyRecord.setPrepayId(jsonObj.optString(
								"prepayId", ""));
						
						list.add(buyRecord);
					}
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析科目列表
	 * 
	 * @param con
	 *            Context
	 * @param dataString
	 *            json数据
	 * @return 科目列表 返回为null 则解析失败或列表为空
	 */
	public static List<Subject> parseSubjectList(Context con, String dataString) {
		// Unlike most parsers here, the raw reply is not logged, and a successful but empty array
		// gives null, as the javadoc states.
		List<Subject> list = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisScanData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					// The inner data must be a JSON array, not an object. Any other form throws
					// JSONException and the method returns null.
					JSONArray jsonlist = new JSONArray(jsonInfo.getJsonData());
					// The constructor never yields null, so only the length test matters: an empty
					// array leaves list null.
					if (jsonlist != null && jsonlist.length() > 0) {
						List<Subject> subjects = new ArrayList<Subject>();
						for (int i = 0; i < jsonlist.length(); i++) {
							JSONObject jsonObj = jsonlist.getJSONObject(i);
							if (jsonObj != null) {
								Subject subject = new Subject();
								subject.setSubject(jsonObj.optString("subject", ""));
								subject.setSubjectName(jsonObj.optString("subjectName", ""));
								subjects.add(subject);
							}
						}
						// The new list is assigned only after the loop completes, so an exception
						// part-way through leaves list null instead of returning a partial list.
						list = subjects;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 解析单个扫描条目
	 * 
	 * @param con
	 *            Context
	 * @param dataString
	 *            json数据
	 * @return ExerciseItem 实体类 返回为null 则请求失败
	 */
	public static ExerciseItem parseScanItem(Context con, String dataString) {
		// The item is created before the try. A null envelope or a code other than 3000 gives
		// null, but a caught exception inside fillScanItem returns the partly filled item.
		ExerciseItem item = new ExerciseItem();
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo == null) {
				return null;
			}

			LogUtils.d("analysisScanData jsonInfo.getErrorCode() = "
					+ jsonInfo.getErrorCode());
			if (jsonInfo.getErrorCode() != 3000) {
				return null;
			}

			JSONObject itemJson = new JSONObject(jsonInfo.getJsonData());
			// Nested video, question, book, chapter and answer data are all read by fillScanItem,
			// the same routine parseScanItemList applies to each list entry.
			fillScanItem(item, itemJson);
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Fills the nested parts of one scan entry into the given item and returns that same item. It
	 * lets JSONException reach the caller, which decides what a partial result means. The chapter
	 * is always set, while every other part is set only when its key is present and non-empty.
	 */
	static ExerciseItem fillScanItem(ExerciseItem item, JSONObject itemJson)
			throws JSONException {
		// A present value is turned into its JSON text and then parsed again as an object. A
		// missing key gives the null fallback, which TextUtils.isEmpty treats as empty, so the
		// video part is skipped.
		String videoStr = itemJson.optString("videoVO", null);
		if (!TextUtils.isEmpty(videoStr)) {
			JSONObject videoJson = new JSONObject(videoStr);
			Video video = new Video();
			video.setVideoId(videoJson.optInt("videoId", -1));
			video.setVideoName(videoJson.optString("videoName", ""));
			video.setVideoContent(videoJson.optString("videoContent", ""));
			video.setVideoImage(videoJson.optString("videoImage", ""));
			video.setVideoPath(videoJson.optString("videoPath", ""));
			video.setVideoSize(videoJson.optString("videoSize", ""));
			video.setVideoTime(videoJson.optString("videoTime", ""));
			video.setVideoPrice(videoJson.optDouble("videoPrice", 0));
			video.setFeeType(parseFeeType(videoJson.optString("feeType")));
			// The numeric mid is stored as text, so an absent mid becomes the text -1.
			video.setMid(videoJson.optInt("mid", -1) + "");
			video.setPrivaseCount(videoJson.optInt("praiseCount", -1));
			video.setRelationshipId(videoJson.optInt("relationshipId", -1));
			video.setFree(videoJson.optBoolean("free", false));
			video.setIsCollect(videoJson.optBoolean("collected", false));
			video.setIsPraised(videoJson.optBoolean("praised", false));
			String teaStr = videoJson.optString("teacherVO", null);
			if (!TextUtils.isEmpty(teaStr)) {
				JSONObject teaJson = new JSONObject(teaStr);
				Teacher teacher = new Teacher();
				teacher.setMid(teaJson.optInt("mid", -1));
				teacher.setRealName(teaJson.optString("realName", ""));
				teacher.setTechnical(teaJson.optString("technical", ""));
				teacher.setSchool(teaJson.optString("school", ""));
				teacher.setPhotoPath(teaJson.optString("photoPath", ""));
				// isOpen is true only when mtype reads as the text 3. optString also turns a JSON
				// number 3 into that text, so both forms count.
				teacher.setIsOpen("3".equals(teaJson.optString("mtype")));
				video.setTeacher(teacher);
				// The teacher's name and level are also copied onto the video itself, so screens
				// can read them without going through getTeacher.
				video.setTeaRealName(teaJson.optString("realName", ""));
				video.setTeaLevel(teaJson.optString("technical", ""));
			}
			item.setVideo(video);
		}
		// Question ids default to -1 here, whereas parseScanResult uses 0 for the same keys.
		String questStr = itemJson.optString("questionVO", null);
		if (!TextUtils.isEmpty(questStr)) {
			JSONObject questJson = new JSONObject(questStr);
			Issue issue = new Issue();
			issue.setQuestionId(questJson.optInt("questionId", -1));
			issue.setChapterId(questJson.optInt("chapterId", -1));
			issue.setBookId(questJson.optInt("bookId", -1));
			issue.setRelationshipCode(questJson.optString("relationshipCode",
					""));
			issue.setQuestionTitle(questJson.optString("questionTitle", ""));
			item.setIssue(issue);
		}
		// Both feeType and buyType fall back to the text 0, which parseFeeType turns into 0.
		String bookStr = itemJson.optString("bookVO", null);
		if (!TextUtils.isEmpty(bookStr)) {
			JSONObject bookJson = new JSONObject(bookStr);
			Book book = new Book();
			book.setBookid(bookJson.optInt("bookId", -1));
			book.setBookCode(bookJson.optString("bookCode", ""));
			book.setBookName(bookJson.optString("bookName", ""));
			book.setSubject(bookJson.optString("subject", ""));
			book.setSubjectName(bookJson.optString("subjectName", ""));
			book.setBookDis(bookJson.optString("bookDis", ""));
			book.setBookPrice(bookJson.optDouble("bookPrice", 0));
			book.setImgPath(bookJson.optString("imgPath", ""));

			book.setFeeType(parseFeeType(bookJson.optString(
					"feeType", "0")));
			book.setBuyType(parseFeeType(bookJson.optString(
					"buyType", "0")));
			item.setBook(book);
		}
		// The chapter is read with optJSONObject rather than as text, and parseChapter always
		// returns an object, so every item gets a non-null Chapter.
		JSONObject chapterJson = itemJson.optJSONObject("chapterVO");
		item.setChapter(parseChapter(chapterJson));
		// The answer detail and its two inner lists are read only when answerDetailVO is present
		// as non-empty text.
		String answerDetailStr = itemJson.optString("answerDetailVO", null);
		if (!TextUtils.isEmpty(answerDetailStr)) {
			JSONObject answerDetailJson = new JSONObject(answerDetailStr);
			AnswerDetailVO answerDetailVO = new AnswerDetailVO();
			answerDetailVO.setQuesId(answerDetailJson.optInt("quesId", -1));
			answerDetailVO.setAnswer(answerDetailJson.optString("answer", ""));
			answerDetailVO.setBaseQuesTypeId(answerDetailJson.optInt(
					"baseQuesTypeId", 0));
			answerDetailVO.setBookId(answerDetailJson.optInt("bookId", 0));
			answerDetailVO
					.setMediapath(answerDetailJson.optString("mediapath", ""));
			answerDetailVO
					.setMediacode(answerDetailJson.optString("mediacode", ""));
			answerDetailVO.setSubject(answerDetailJson.optString("subject", ""));
			answerDetailVO.setChapterId(answerDetailJson.optInt("chapterId", 0));
			JSONArray answerDetailJsonArray = answerDetailJson
					.optJSONArray("answerDetailList");
			// The detail list is set only when the array has elements. Otherwise the
			// AnswerDetailVO keeps whatever list it started with, unlike parseScanResult, which
			// always sets a list, possibly empty.
			if (answerDetailJsonArray != null
					&& answerDetailJsonArray.length() > 0) {
				ArrayList<AnswerDetail> answerDetailList = new ArrayList<AnswerDetail>();
				for (int i = 0; i < answerDetailJsonArray.length(); i++) {
					JSONObject jsonObj = answerDetailJsonArray
							.getJSONObject(i);
					if (jsonObj != null) {
						AnswerDetail answerDetail = new AnswerDetail();
						answerDetail.setAdId(jsonObj.optInt("adId", 0));
						answerDetail.setSubject(jsonObj.optString("subject", ""));
						answerDetail.setQuesId(jsonObj.optInt("quesId", 0));
						answerDetail.setMid(jsonObj.optInt("mid", 0));
						answerDetail.setType(jsonObj.optInt("type", 0));
						answerDetail.setTitle(jsonObj.optString("title", ""));
						answerDetail.setContent(jsonObj.optString("content", ""));
						answerDetailList.add(answerDetail);
					}
				}
				answerDetailVO.setAnswerDetailList(answerDetailList);
			}

			// The sub-answer list follows the same rule: it is set only when the array is
			// non-empty.
			JSONArray subAnswerList = answerDetailJson
					.optJSONArray("subAnswerList");
			if (subAnswerList != null && subAnswerList.length() > 0) {
				ArrayList<SubAnswerVO> subAnswerList1 = new ArrayList<SubAnswerVO>();
				for (int i = 0; i < subAnswerList.length(); i++) {
					JSONObject jsonObj = subAnswerList.getJSONObject(i);
					if (jsonObj != null) {
						SubAnswerVO subAnswerVO = new SubAnswerVO();
						subAnswerVO.setPageNum(jsonObj.optInt("pageNum", 0));
						subAnswerVO.setSubAnswer(jsonObj.optString(
								"subAnswer", ""));
						subAnswerList1.add(subAnswerVO);
					}
				}
				answerDetailVO.setSubAnswerList(subAnswerList1);
			}
			item.setAnswerDetail(answerDetailVO);
		}
		return item;
	}

	/**
	 * 解析扫描的列表结果
	 * 
	 * @param con
	 *            Context
	 * @param dataString
	 *            json数据
	 * @return 条目列表 返回为null 则请求失败
	 */
	public static List<ExerciseItem> parseScanItemList(Context con,
			String dataString) {
		// The list exists before the try, so a null envelope or a code other than 3000 returns
		// null, while a caught exception mid-loop returns the items added so far.
		List<ExerciseItem> list = new ArrayList<ExerciseItem>();
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo == null) {
				return null;
			}

			LogUtils.d("analysisScanData jsonInfo.getErrorCode() = "
					+ jsonInfo.getErrorCode());
			if (jsonInfo.getErrorCode() != 3000) {
				return null;
			}

			JSONObject jsonObject = new JSONObject(jsonInfo.getJsonData());
			// sum is read once from the outer object and given to every item below.
			int sum = jsonObject.optInt("sum", 0);

			JSONArray jsonArray = jsonObject.optJSONArray("resultList");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					// null elements are skipped rather than ending the loop.
					if (itemJson == null) {
						continue;
					}
					ExerciseItem item = new ExerciseItem();
					// Every item gets the same position, the total sum, rather than its index.
					// With sum 25 and three results, each of the three items has position 25.
					item.setPosition(sum);
					// Top-level fields are copied into the item's score, answer, timestamp, state
					// and count slots, defaulting to -1 or the empty string. fillScanItem then
					// adds the nested parts.
					item.setScore(itemJson.optInt("videoId", -1));
					item.setAnswer(itemJson.optString("subject", ""));
					item.setTimestamp(itemJson.optLong("createTime", -1));
					item.setState(itemJson.optInt("mid", -1));
					item.setCount(itemJson.optInt("relationshipId", -1));
					fillScanItem(item, itemJson);
					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 解析我的交易记录
	 */
	public static List<TransactionRecord> parseTransactionList(Context con,
			String dataString) {
		// Same return rules as parseBuyRecordList: null for a null envelope, a code other than
		// 3000 or a caught exception, and an empty list when resultList is missing or empty.
		LogUtils.d("analysisBuyRecordData dataString = " + dataString);
		List<TransactionRecord> list = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo == null) {
				return null;
			}

			LogUtils.d("analysisScanData jsonInfo.getErrorCode() = "
					+ jsonInfo.getErrorCode());
			if (jsonInfo.getErrorCode() != 3000) {
				return null;
			}

			JSONObject jsonObject = new JSONObject(jsonInfo.getJsonData());
			list = new ArrayList<TransactionRecord>();

			JSONArray jsonArray = jsonObject.optJSONArray("resultList");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					if (itemJson != null) {
						TransactionRecord item = new TransactionRecord();
						// Ids, types and statuses default to -1, and the price defaults to 0.
						item.setId(itemJson.optInt("ad_id", -1));
						item.setTr_code(itemJson.optString("ad_code", ""));
						item.setTr_type(itemJson.optInt("type", -1));
						item.setBuy_type(itemJson.optInt("buy_type", -1));
						String time = itemJson.optString("create_time", "");
						try {
							if (!TextUtils.isEmpty(time) && !"null".equals(time)) {
								SimpleDateFormat format2 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								// The text is handed to the Date(String) constructor instead of to
								// the formatter's parse. Any exception from that constructor or
								// the guard blanks the time to the empty string, and the record is
								// still added.
								time = format2.format(new Date(time));
							}
						} catch (Exception e) {
							time = "";
						}
						item.setCreate_time(time);
						item.setTr_accnum(itemJson.optString("accnum", ""));
						item.setStatus(itemJson.optInt("status", -1));

						item.setPayment_id(itemJson.optInt("payment_id", -1));
						item.setEndingAccount(itemJson
								.optInt("endingAccount", -1));
						item.setTr_price(itemJson.optDouble("real_price", 0));
						item.setPrepayId(itemJson.optString(
								"prepayId", ""));
						list.add(item);
					}
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析扫描的习题返回结果
	 * 
	 * @param con
	 *            Context
	 * @param dataString
	 *            json数据
	 * @return ScanResult 实体类 放回为null 则解析失败
	 */
	public static ScanResult parseScanResult(Context con, String dataString) {
		// result stays null until the very end of the success branch, so a caught exception
		// anywhere returns null, even though scanResult may already be partly filled.
		ScanResult result = null;
		LogUtils.d("analysisScanData dataString = " + dataString);
		ScanResult scanResult = new ScanResult();
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisScanData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject json = new JSONObject(jsonInfo.getJsonData());
					// The scan type defaults to 1 when absent.
					scanResult.setScan_type(json.optInt("type", 1));

					JSONArray jsonlist = json.optJSONArray("questionList");// 习题列表
					List<Issue> list = new ArrayList<Issue>();
					// Issues are set only when questionList has elements, so an absent or empty
					// list leaves the ScanResult's issues untouched.
					if (jsonlist != null && jsonlist.length() > 0) {
						for (int i = 0; i < jsonlist.length(); i++) {
							JSONObject jsonObj = jsonlist.getJSONObject(i);
							if (jsonObj != null) {
								Issue question = new Issue();
								question.setQuestionId(jsonObj.optInt(
										"questionId", 0));
								question.setChapterId(jsonObj.optInt(
										"chapterId", 0));
								question.setBookId(jsonObj
										.optInt("bookId", 0));
								question.setRelationshipCode(jsonObj.optString(
										"relationshipCode", ""));
								question.setQuestionTitle(jsonObj.optString(
										"questionTitle", ""));

								// Each question gets a Teacher object even without a teacherVO, so
								// getTeacher is non-null for every question in this list.
								Teacher teacher = new Teacher();
								JSONObject jsonTeacher = jsonObj
										.optJSONObject("teacherVO");
								if (jsonTeacher != null) {
									teacher.setMid(jsonTeacher.optInt("mid", 0));
									teacher.setRealName(jsonTeacher.optString(
											"realName", ""));
									teacher.setTechnical(jsonTeacher.optString(
											"technical", ""));
									teacher.setSchool(jsonTeacher.optString(
											"school", ""));
									teacher.setPhotoPath(jsonTeacher.optString(
											"photoPath", ""));
									teacher.setIsOpen("3".equals(jsonTeacher
											.optString("mtype")));
								}
								question.setTeacher(teacher);
								list.add(question);
							}
						}
						scanResult.setIssues(list);
					}

					// The Book is attached only when bookVO exists. The chapter on the next step
					// is always attached through parseChapter.
					JSONObject jsonBookVO = json.optJSONObject("bookVO");// 习题所属书籍
					Book book = new Book();
					if (jsonBookVO != null) {
						book.setBookid(jsonBookVO.optInt("bookId", 0));
						book.setBookCode(jsonBookVO.optString("bookCode", ""));
						book.setBookName(jsonBookVO.optString("bookName", ""));
						book.setSubject(jsonBookVO.optString("subject", ""));
						book.setSubjectName(jsonBookVO.optString("subjectName",
								""));
						book.setBookDis(jsonBookVO.optString("bookDis", ""));
						book.setBookPrice(jsonBookVO.optDouble("bookPrice", 0));
						book.setImgPath(jsonBookVO.optString("imgPath", ""));
						book.setStatus(jsonBookVO.optString("status", ""));
						book.setCreateUser(jsonBookVO.optInt("createUser", 0));
						book.setFeeType(parseFeeType(jsonBookVO.optString(
								"feeType")));
						book.setBuyType(parseFeeType(jsonBookVO.optString(
								"buyType", "0")));
						scanResult.setBook(book);
					}

					scanResult.setChapter(parseChapter(json.optJSONObject("chapterVO")));

					JSONObject jsonQuestionVO = json
							.optJSONObject("questionVO");// 习题
					// The single question differs from the list entries above only by also reading
					// quesRelationshipId.
					if (jsonQuestionVO != null) {
						Issue question = new Issue();
						question.setQuestionId(jsonQuestionVO.optInt(
								"questionId", 0));
						question.setChapterId(jsonQuestionVO
								.optInt("chapterId", 0));
						question.setBookId(jsonQuestionVO.optInt("bookId", 0));
						question.setRelationshipCode(jsonQuestionVO.optString(
								"relationshipCode", ""));
						question.setQuestionTitle(jsonQuestionVO.optString(
								"questionTitle", ""));
						question.setQuesRelationshipId(jsonQuestionVO.optInt("quesRelationshipId", 0));

						Teacher teacher = new Teacher();
						JSONObject jsonTeacher = jsonQuestionVO
								.optJSONObject("teacherVO");
						if (jsonTeacher != null) {
							teacher.setMid(jsonTeacher.optInt("mid", 0));
							teacher.setRealName(jsonTeacher.optString(
									"realName", ""));
							teacher.setTechnical(jsonTeacher.optString(
									"technical", ""));
							teacher.setSchool(jsonTeacher
									.optString("school", ""));
							teacher.setPhotoPath(jsonTeacher.optString(
									"photoPath", ""));
							teacher.setIsOpen("3".equals(jsonTeacher
									.optString("mtype")));
						}
						question.setTeacher(teacher);
						scanResult.setIssue(question);
					}

					JSONObject jsonAnswerDetailVO = json
							.optJSONObject("answerDetailVO");
					// Compared with fillScanItem, this reads more fields for each answer entry and
					// also videoName and videoId on the detail itself.
					if (jsonAnswerDetailVO != null) {
						AnswerDetailVO answerDetailVO = new AnswerDetailVO();
						answerDetailVO.setQuesId(jsonAnswerDetailVO.optInt(
								"quesId", 0));
						answerDetailVO.setAnswer(jsonAnswerDetailVO.optString(
								"answer", ""));
						answerDetailVO.setBaseQuesTypeId(jsonAnswerDetailVO
								.optInt("baseQuesTypeId", 0));
						answerDetailVO.setBookId(jsonAnswerDetailVO.optInt(
								"bookId", 0));
						answerDetailVO.setMediacode(jsonAnswerDetailVO.optString(
								"mediacode", ""));
						answerDetailVO.setMediapath(jsonAnswerDetailVO.optString(
								"mediapath", ""));
						answerDetailVO.setSubject(jsonAnswerDetailVO.optString(
								"subject", ""));
						answerDetailVO.setChapterId(jsonAnswerDetailVO
								.optInt("chapterId", 0));
						answerDetailVO.setVideoName(jsonAnswerDetailVO.optString(
								"videoName", ""));
						answerDetailVO.setVideoId(jsonAnswerDetailVO.optInt(
								"videoId", 0));

						JSONArray answerDetailJsonArray = jsonAnswerDetailVO
								.optJSONArray("answerDetailList");
						// The list is created before the length check and set unconditionally, so
						// a present answerDetailVO always carries a list, which may be empty.
						ArrayList<AnswerDetail> answerDetailList = new ArrayList<AnswerDetail>();
						if (answerDetailJsonArray != null
								&& answerDetailJsonArray.length() > 0) {
							for (int i = 0; i < answerDetailJsonArray.length(); i++) {
								JSONObject jsonObj = answerDetailJsonArray
										.getJSONObject(i);
								if (jsonObj != null) {
									AnswerDetail answerDetail = new AnswerDetail();
									answerDetail.setAdId(jsonObj.optInt("adId",
											0));
									answerDetail.setAdMidName(jsonObj.optString(
											"adMidName", ""));
									answerDetail.setAdoption(jsonObj.optInt(
											"adoption", 0));
									answerDetail
											.setAnswerSupport(jsonObj.optInt(
													"answerSupport", 0));
									answerDetail.setAuditMid(jsonObj.optInt(
											"auditMid", 0));
									answerDetail.setAuditStatus(jsonObj.optInt(
											"auditStatus", 0));
									answerDetail.setAuditTime(jsonObj.optString(
											"auditTime", ""));
									answerDetail.setContent(jsonObj.optString(
											"content", ""));
									answerDetail.setCreateTime(jsonObj.optString(
											"createTime", ""));
									answerDetail.setMid(jsonObj
											.optInt("mid", 0));
									answerDetail.setPicture(jsonObj.optString("picture", ""));
									answerDetail.setQuesId(jsonObj.optInt(
											"quesId", 0));
									answerDetail.setStatus(jsonObj.optInt(
											"status", 0));
									answerDetail.setSubject(jsonObj.optString(
											"subject", ""));
									answerDetail.setSupportNum(jsonObj.optInt(
											"supportNum", 0));
									answerDetail.setTitle(jsonObj.optString(
											"title", ""));
									answerDetail.setType(jsonObj.optInt("type", 0));

									answerDetailList.add(answerDetail);
								}
							}
						}
						answerDetailVO.setAnswerDetailList(answerDetailList);

						// Sub-answers follow the same rule: a list is always set, empty when the
						// array is absent or empty.
						ArrayList<SubAnswerVO> subAnswerList = new ArrayList<SubAnswerVO>();
						JSONArray subAnswerJsonArray = jsonAnswerDetailVO
								.optJSONArray("subAnswerList");
						if (subAnswerJsonArray != null
								&& subAnswerJsonArray.length() > 0) {
							for (int i = 0; i < subAnswerJsonArray.length(); i++) {
								JSONObject jsonObj = subAnswerJsonArray
										.getJSONObject(i);
								if (jsonObj != null) {
									SubAnswerVO subAnswerVO = new SubAnswerVO();
									subAnswerVO.setPageNum(jsonObj.optInt(
											"pageNum", 0));
									subAnswerVO
											.setSubAnswer(jsonObj.optString(
													"subAnswer", ""));
									subAnswerList.add(subAnswerVO);
								}
							}
						}
						answerDetailVO.setSubAnswerList(subAnswerList);
						scanResult.setAnswerDetail(answerDetailVO);
					}

					// The video list comes from a pagination wrapper whose sum is stored
					// separately from the number of videos kept. Filtering below can make the two
					// differ.
					JSONObject jsonVideos = json.optJSONObject("paginationResult");// 视频列表
					if (jsonVideos != null) {
						scanResult.setVideosum(jsonVideos.optInt("sum", 0));
						JSONArray jsonlistVideos = jsonVideos
								.optJSONArray("resultList");// 视频列表
						List<Video> videos = new ArrayList<Video>();
						// The null test sits in the loop condition, so an absent resultList yields
						// an empty, non-null video list.
						for (int i = 0; jsonlistVideos != null && i < jsonlistVideos.length(); i++) {
							JSONObject jsonObj = jsonlistVideos.getJSONObject(i);
							if (jsonObj != null) {
								Video video = new Video();
								Teacher teacher = null;

								video.setVideoId(jsonObj.optInt("videoId", 0));
								video.setVideoName(jsonObj
										.optString("videoName", ""));
								video.setVideoContent(jsonObj.optString(
										"videoContent", ""));
								video.setVideoImage(jsonObj
										.optString("videoImage", ""));
								video.setVideoPath(jsonObj
										.optString("videoPath", ""));
								video.setVideoSize(jsonObj
										.optString("videoSize", ""));
								video.setVideoTime(jsonObj
										.optString("videoTime", ""));
								video.setVideoPrice(jsonObj.optDouble(
										"videoPrice", 0));
								video.setFeeType(parseFeeType(jsonObj.optString(
										"feeType")));

								video.setFree(jsonObj.optBoolean("free", false));
								video.setPrivaseCount(jsonObj
										.optInt("praiseCount", 0));
								video.setIsPraised(jsonObj.optBoolean("praised",
										false));
								video.setRelationshipId(jsonObj.optInt(
										"relationshipId", 0));
								video.setIsCollect(jsonObj.optBoolean(
										"collected", false));

								JSONObject jsonTeacher = jsonObj
										.optJSONObject("teacherVO");
								// teacher is always non-null at the filter below, so only its mid
								// decides inclusion. When teacherVO exists, a video is kept only
								// if mid reads above 0, and a missing mid reads as 0, which drops
								// it.
								teacher = new Teacher();
								if (jsonTeacher != null) {
									teacher.setMid(jsonTeacher
											.optInt("mid", 0));
									teacher.setRealName(jsonTeacher.optString(
											"realName", ""));
									teacher.setTechnical(jsonTeacher.optString(
											"technical", ""));
									teacher.setSchool(jsonTeacher.optString(
											"school", ""));
									teacher.setPhotoPath(jsonTeacher.optString(
											"photoPath", ""));

									teacher.setIsOpen("3".equals(jsonTeacher
											.optString("mtype")));
									video.setTeacher(teacher);

									// 教师级别
									video.setTeaLevel(jsonTeacher.optString(
											"technical", ""));
									// 教师姓名
									video.setTeaRealName(jsonTeacher.optString(
											"realName", ""));
								}

								// 只保留有讲解老师的视频
								if (teacher != null && teacher.getMid() > 0) {
									videos.add(video);
								}
							}
						}
						// The list is set even when every video was filtered out, so a present
						// paginationResult always gives a non-null video list.
						scanResult.setVideos(videos);
					}
					// Reached only when every step above succeeded, which makes a non-null return
					// mean a complete 3000 reply.
					result = scanResult;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析创建X币订单
	 */
	public static CoinEntity parseCoinEntity(Context con, String dataString) {
		// Reads the coin order only under code 3302 and returns null otherwise. The keys here
		// (Ad_id, Ad_code, Real_Price, Account_Price) differ in case from those parseOrderCoin
		// reads (adId, adCode, realPrice, accountPrice), so each parser fits only its own reply.
		LogUtils.d("analysisCoinData dataString = " + dataString);
		CoinEntity coin = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo.getErrorCode() == 3302) {
				CoinEntity entity = new CoinEntity();
				JSONObject jsonObj = new JSONObject(jsonInfo.getJsonData());
				entity.setAd_id(jsonObj.optInt("Ad_id"));
				entity.setAd_code(jsonObj.optString("Ad_code"));
				entity.setMid(jsonObj.optInt("mid"));
				entity.setFlower_num(jsonObj.optInt("flower_num"));
				entity.setStatus(jsonObj.optInt("status"));
				entity.setBuy_type(jsonObj.optInt("buy_type"));
				// optDouble without a fallback returns NaN for an absent key, while the int
				// getters return 0.
				entity.setReal_Price(jsonObj.optDouble("Real_Price"));
				entity.setAccount_Price(jsonObj.optInt("Account_Price"));
				coin = entity;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		}
		return coin;
	}
	
	/**
	 * 解析微信支付订单
	 */
	public static WXOrderEntity parseWXOrder(Context con, String dataString) {
		// Builds the payment order from a 3302 reply and returns null for any other code or a
		// caught exception.
		LogUtils.d("analysisWXCoinData dataString = " + dataString);
		WXOrderEntity coin = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo.getErrorCode() == 3302) {
				WXOrderEntity entity = new WXOrderEntity();
				JSONObject jsonObj = new JSONObject(jsonInfo.getJsonData());
				
			   	// The notify URL comes from AppConfig, not from the reply.
			   	entity.setNotify_url(AppConfig.wxPayNotifyUrl);
			   	entity.setReturnCode(jsonObj.optString("return_code"));
			   	entity.setOut_trade_no(jsonObj.optString("outTradeNo"));
			   	entity.setTrade_type(jsonObj.optString("trade_type"));
			   	// mch_id from the reply is stored twice, as the partner id and as the merchant id.
			   	entity.setPartnerId(jsonObj.optString("mch_id"));
			   	// The client IP is a fixed loopback address rather than a value from the reply.
			   	entity.setSpbill_create_ip("127.0.0.1");
			   	entity.setAppid(jsonObj.optString("appid"));
			   	entity.setMach_id(jsonObj.optString("mch_id"));
			   	entity.setNonce_str(jsonObj.optString("nonce_str"));
			   	// The total fee comes from realPrice as a double and is NaN when that key is
			   	// absent.
			   	entity.setTotal_fee(jsonObj.optDouble("realPrice"));
			   	entity.setPrepay_id(jsonObj.optString("prepay_id"));
			   	entity.setSign(jsonObj.optString("sign"));
			   	coin = entity;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		}
		return coin;
	}

	/**
	 * 解析生成订单的结果
	 */
	public static CoinEntity parseOrderCoin(Context con, String dataString) {
		// Same shape as parseCoinEntity, but it requires code 3300 and reads lower camel case
		// keys.
		LogUtils.d("analysisOrderData dataString = " + dataString);
		CoinEntity coin = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo.getErrorCode() == 3300) {
				CoinEntity entity = new CoinEntity();
				JSONObject jsonObj = new JSONObject(jsonInfo.getJsonData());
				entity.setAd_id(jsonObj.optInt("adId"));
				entity.setAd_code(jsonObj.optString("adCode"));
				entity.setMid(jsonObj.optInt("mid"));
				entity.setStatus(jsonObj.optInt("status"));
				entity.setBuy_type(jsonObj.optInt("buyType"));
				
				entity.setReal_Price(jsonObj.optDouble("realPrice"));
				entity.setAccount_Price(jsonObj.optInt("accountPrice"));
				coin = entity;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		}
		return coin;
	}
	
	/**
	 * 获取书籍收费类型
	 */
	public static int parseBookFeeType(Context con, String dataString) {
		// 2 is returned for a null envelope, a code other than 3000 or a caught exception. A 3000
		// reply without feeType gives 0 instead, because the empty text goes through parseFeeType.
		LogUtils.d("analysisBookInfoData dataString = " + dataString);
		int feeType = 2;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisBookInfoData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					feeType = parseFeeType(obj.optString("feeType"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return feeType;
	}

	/**
	 * 获取章节收费类型
	 */
	public static int parseChapterFeeType(Context con, String dataString) {
		// Same rules as parseBookFeeType: 2 when the reply is not read, and parseFeeType's result
		// otherwise.
		LogUtils.d("analysisChapterInfoData dataString = " + dataString);
		int feeType = 2;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisChapterInfoData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					feeType = parseFeeType(obj.optString("feeType"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return feeType;
	}

	/**
	 * 解析用xy币购买的状态
	 */
	public static int parseBuyWithXYStatus(Context con, String dataString) {
		// Reads status only under code 3300 and returns 0 in every other case, including when the
		// key is absent.
		LogUtils.d("analysisBuyWithXYData dataString = " + dataString);
		int status = 0;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisBuyWithXYData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3300) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					status = obj.optInt("status", 0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 解析视频路径、收费类型及收藏状态
	 */
	public static Video parseVideoPath(Context con, String dataString) {
		// Returns null unless the code is 3000. Only the fee type, path and collected flag are
		// filled, so every other Video field keeps its default.
		LogUtils.d("analysisVideoPathData dataString = " + dataString);
		Video video = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisVideoPathData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					video = new Video();
					video.setFeeType(parseFeeType(obj.optString(
							"feeType")));
					video.setVideoPath(obj.optString("videoPath", ""));
					video.setIsCollect(obj.optBoolean("collected", false));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return video;
	}

	/**
	 * 免费播放视频次数
	 */
	public static FreePlay parseFreePlay(Context con, String dataString) {
		// Returns null unless the code is 3000. Absent counts read as 0, using the key spellings
		// freeTotalAmout and freeAmout.
		LogUtils.d("analysisFreePlayData dataString = " + dataString);
		FreePlay freePlay = null;
		try {
			BaseJsonInfo jsonInfo = JsonUtils.parseBaseJson(dataString, con);
			if (jsonInfo != null) {
				LogUtils.d("analysisFreePlayData jsonInfo.getErrorCode() = "
						+ jsonInfo.getErrorCode());
				if (jsonInfo.getErrorCode() == 3000) {
					JSONObject obj = new JSONObject(jsonInfo.getJsonData());
					freePlay = new FreePlay();
					freePlay.setTotalCount(obj
							.optInt("freeTotalAmout", 0));
					freePlay.setSurplusCount(obj.optInt("freeAmout", 0));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonNotstatusException e) {
			e.printStackTrace();
		} catch (NotLoginException e) {
			e.printStackTrace();
		}
		return freePlay;
	}

	/**
	 * Turns fee-type text into an int, with 0 for anything Integer.parseInt rejects. For example,
	 * 2 gives 2, while the empty string, null, 1.5 or a word all give 0.
	 */
	private static int parseFeeType(String feeType) {
		LogUtils.d("src = " + feeType);
		int type = 0;
		try {
			type = Integer.parseInt(feeType);
		} catch (Exception e) {
			// 非数字时按0处理
		}
		return type;
	}
	
	/**
	 * Always returns a Chapter. A null argument gives one with default fields, which lets callers
	 * attach the result without a null check. The id is read under the key chaperId, and absent
	 * ints read as 0.
	 */
	private static Chapter parseChapter(JSONObject chapterJson) {
		Chapter chapter = new Chapter();
		if (chapterJson != null) {
			chapter.setBookId(chapterJson.optInt("bookId"));
			chapter.setChaperId(chapterJson.optInt("chaperId"));
			chapter.setFeeType(parseFeeType(chapterJson.optString("feeType", "0")));
			chapter.setChapterName(chapterJson.optString("chapterName",""));
			chapter.setChapterPrice(chapterJson.optDouble("chapterPrice",0));
			chapter.setChapterCode(chapterJson.optString("chapterCode", ""));
		}
		return chapter;
	}
}
