/*
 * Sends requests to a SOAP web service over HTTP with ksoap2 and reports each reply to the caller
 * through an Android Handler. Every public request method follows one shape. It builds a
 * SoapObject named after the remote operation, adds its string arguments as properties and wraps
 * it in a .NET-style serialization envelope. It then starts a new Thread that makes the blocking
 * call and posts one Message back. On success the Message carries that method's own request code
 * in what and the response text in obj; when an Exception is caught it carries failed_code and the
 * exception text instead. Apart from the constants and the lazily built singleton, the methods
 * share no state, so requests may overlap and their replies can arrive in any order.
 */
package com.weltemex.zhenbei.utils;

import android.os.Handler;
import android.os.Message;

import com.weltemex.zhenbei.model.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 网络请求工具类
 *
 */
public class HttpUtil {
    /**
     * Lazily created by getInstance. HttpUtil keeps no per-instance data, since every request
     * method works only with locals, so the single instance just gives callers one shared entry
     * point.
     */
    private static HttpUtil mInstance;
    /**
     * Success codes placed in Message.what, one per remote operation, running from 1001 through
     * 1027 with no value repeated. A Handler with several requests in flight tells the replies
     * apart only by this value, because obj holds nothing but the raw response text.
     */
    public static final int login_code = 1001;
    public static final int getVerificationcode_code = 1002;
    public static final int getHospitalSelectList_code = 1003;
    public static final int regist_code = 1004;
    public static final int getFindpassword_code = 1005;
    public static final int getMyInfo_code = 1006;
    /**
     * Used by both profile-update methods, getModifyMyInfo and getModifyimageMyInfo, so the
     * Handler sees the same code whichever of the two sent the request.
     */
    public static final int getModifyMyInfo_code = 1007;
    public static final int getTimeList_code = 1008;
    public static final int getDST_code = 1009;
    public static final int getErxinJiance_code = 1010;
    public static final int getXinShengEr_code = 1011;
    public static final int getDDST_code = 1012;
    public static final int getGESELL_code = 1013;
    public static final int getPPVT_code = 1014;
    public static final int getRevien_code = 1015;
    public static final int getHuiRen_code = 1016;
    public static final int getGuduzhengJiance_code = 1017;
    public static final int getYeluJiance_code = 1018;
    public static final int getYiyuJiance_code = 1019;
    public static final int getRutuoTijian_code = 1020;
    public static final int getXiangMuList_code = 1021;
    public static final int getGuaHao_code = 1022;
    public static final int getGuaHaoList_code = 1023;
    public static final int getGuaHaoXiangXi_code = 1024;
    public static final int getRaceList_code = 1025;
    public static final int getBuildCheck_code = 1026;
    public static final int getMyHospitalSelectList_code = 1027;


    /**
     * Failure code used by every request method when anything in the worker thread's try block
     * throws an Exception. obj then holds the exception's toString text rather than a server
     * reply. It lies outside the 1001 to 1027 range, so it cannot be mistaken for a success code.
     */
    public static final int failed_code = 500;

    public static HttpUtil getInstance() {
        // Double-checked creation: the first, unlocked test skips the lock once the instance
        // exists. The second test inside the lock stops two threads that both saw null from each
        // building their own instance.
        if (mInstance == null) {
            synchronized (HttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }

    // 登录
    public void login(String username, String password, final Handler handler) {
        // A fresh transport is built for each call, aimed at the endpoint in Constant.WEB_SERVICE.
        // Because nothing is reused between requests, calls started from several threads do not
        // touch each other's objects.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        // The SoapObject's name is the remote operation. The action string passed to call below is
        // the same namespace with this name appended, so the two must be changed together; every
        // method in this class keeps them matched.
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "Login");
        // Properties go into the body in the order they are added. Each value is sent as the
        // string the caller passed, with no trimming or validation in this class.
        soapObject.addProperty("username ", username);
        soapObject.addProperty("password ", password);
        // Taken from Android's message pool before the thread starts and captured by the worker.
        // Only one of the two branches below fills and sends it, either the success branch or the
        // catch branch.
        final Message msg = Message.obtain();

        // The same envelope version value is used by every method. The envelope carries the
        // request in bodyOut, and once call returns it also holds the parsed reply that
        // getResponse reads.
        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        // Selects ksoap2's .NET-compatible serialization for the request body; this flag is set
        // the same way in every request here.
        soapserial.dotNet = true;
        // The blocking HTTP exchange runs on its own thread because Android rejects network access
        // on the main thread. login therefore returns at once, before any reply exists, and the
        // result only ever arrives through the Handler.
        new Thread() {
            public void run() {
                try {
                    // Blocks until the server answers or the transport throws. Any exception from
                    // here, from getResponse or from the cast goes to the catch branch.
                    httpSE.call("http://tempuri.org/Login", soapserial);
                    // The cast expects a single primitive result. A structured SoapObject reply
                    // makes it throw ClassCastException, and a null result makes toString on the
                    // next lines throw; both cases end in the failure branch.
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = login_code;
                    msg.obj = primitive.toString();
                    // Delivered on whatever thread the caller's Handler is bound to. A Handler
                    // created on the main thread may therefore touch views directly when it
                    // handles this message.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Overwrites what even if the success code was already set. For example, with
                    // a null primitive, what becomes login_code at the line above toString,
                    // toString then throws, and this line replaces it with failed_code. So no
                    // success code ever reaches the Handler without its text.
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    // The full trace goes only to the log; the Handler receives just the one-line
                    // toString form of the exception.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 验证码
    public void getVerificationCode(String tel, String type, String yiyuanid, final Handler handler) {
        // Same request pattern as login, for the VerificationCode operation with tel, type and
        // yiyuanid in that order. The raw reply text comes back under getVerificationcode_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "VerificationCode");
        soapObject.addProperty("tel ", tel);
        soapObject.addProperty("type ", type);
        soapObject.addProperty("yiyuanid ", yiyuanid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/VerificationCode", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    // The constant's spelling differs from the method name (lower-case c), so
                    // search by the constant when tracing which Handler case receives this reply.
                    msg.what = getVerificationcode_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 医院列表
    public void getHospitalSelectList(String yiyuanmingcheng, final Handler handler) {
        // Sends yiyuanmingcheng as the only property to HospitalSelectList. The result is handed
        // over unparsed, so the caller decodes whatever list format the server returns.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "HospitalSelectList");
        soapObject.addProperty("yiyuanmingcheng ", yiyuanmingcheng);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/HospitalSelectList", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    // Distinct from getMyHospitalSelectList_code, so one Handler can serve both
                    // hospital list requests and still tell which list arrived.
                    msg.what = getHospitalSelectList_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 注册
    public void getRegister(String username, String password, String hospitalid, final Handler handler) {
        // Sends username, password and hospitalid to the Register operation, in that order. The
        // reply string is passed back unparsed under regist_code, so any success or error flag
        // inside it is left to the caller to read.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "Register");
        soapObject.addProperty("username ", username);
        soapObject.addProperty("password ", password);
        soapObject.addProperty("hospitalid ", hospitalid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/Register", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = regist_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //忘记密码
    public void getFindPassword(String tel, String newpassword, final Handler handler) {
        // Sends tel and newpassword to FindPassword. No old password or code is part of this
        // request; the method forwards exactly these two strings.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "FindPassword");
        soapObject.addProperty("tel ", tel);
        soapObject.addProperty("newpassword ", newpassword);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/FindPassword", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getFindpassword_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 我的信息
    public void getMyInfo(String username, String yiyuanid, final Handler handler) {
        // Reads profile data for a username and yiyuanid pair. The reply text, unparsed, arrives
        // under getMyInfo_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "MyInfo");
        soapObject.addProperty("username ", username);
        soapObject.addProperty("yiyuanid ", yiyuanid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/MyInfo", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getMyInfo_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 我的信息编辑
    public void getModifyMyInfo(String username, String yiyuanid, String name, String avatar, String gender,
                                String birthdata, String minzu, String iszaochan, String yuchanqi, String lianxiphone, String dizhi,
                                String mumname, String mumshengao, String mumzhiye, String dadname, String dadshengao, String dadzhiye, String numidcard,
                                String mumxueli, String mumphone, String dadidcard, String dadxueli, String dadphone, String chushengtizhong,
                                String chushengshenchang, String taici, String ischanshang, String ischoufeng, String isjixing,
                                String shengchanfangshi, String jiazubingshi, String jiwangbingshi, final Handler handler) {
        // Sends every profile field to ModifyMyInfo as a string, with avatar taken as whatever
        // string the caller passes. getModifyimageMyInfo targets the same operation but builds
        // avatar itself from image files.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "ModifyMyInfo");
        soapObject.addProperty("username ", username);
        soapObject.addProperty("yiyuanid ", yiyuanid);
        // The field order here matches the parameter order, with avatar fifth. The image variant
        // lists the same fields but adds avatar last, after it has finished encoding.
        soapObject.addProperty("name ", name);
        soapObject.addProperty("avatar ", avatar);
        soapObject.addProperty("gender ", gender);
        soapObject.addProperty("birthdata ", birthdata);
        soapObject.addProperty("minzu ", minzu);
        soapObject.addProperty("iszaochan ", iszaochan);
        soapObject.addProperty("yuchanqi ", yuchanqi);
        soapObject.addProperty("lianxiphone ", lianxiphone);
        soapObject.addProperty("dizhi ", dizhi);

        soapObject.addProperty("mumname ", mumname);
        soapObject.addProperty("mumshengao ", mumshengao);
        soapObject.addProperty("mumzhiye ", mumzhiye);
        soapObject.addProperty("dadname ", dadname);
        soapObject.addProperty("dadshengao ", dadshengao);
        soapObject.addProperty("dadzhiye ", dadzhiye);
        soapObject.addProperty("numidcard ", numidcard);
        soapObject.addProperty("mumxueli ", mumxueli);
        soapObject.addProperty("mumphone ", mumphone);
        soapObject.addProperty("dadidcard ", dadidcard);
        soapObject.addProperty("dadxueli ", dadxueli);
        soapObject.addProperty("dadphone ", dadphone);
        soapObject.addProperty("chushengtizhong ", chushengtizhong);
        soapObject.addProperty("chushengshenchang ", chushengshenchang);
        soapObject.addProperty("taici ", taici);
        soapObject.addProperty("ischanshang ", ischanshang);
        soapObject.addProperty("ischoufeng ", ischoufeng);
        soapObject.addProperty("isjixing ", isjixing);
        soapObject.addProperty("shengchanfangshi ", shengchanfangshi);
        soapObject.addProperty("jiazubingshi ", jiazubingshi);
        soapObject.addProperty("jiwangbingshi ", jiwangbingshi);

        // The Message is obtained after all properties are added. From here on the method follows
        // the common pattern: one worker thread and one Message, with the reply under
        // getModifyMyInfo_code.
        final Message msg = Message.obtain();
        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/ModifyMyInfo", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getModifyMyInfo_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //图片上传
    public void getModifyimageMyInfo(String username, String yiyuanid, String name,  List<ImageItem> mBitmaplist, String gender,
                                     String birthdata, String minzu, String iszaochan, String yuchanqi, String lianxiphone, String dizhi,
                                     String mumname, String mumshengao, String mumzhiye, String dadname, String dadshengao, String dadzhiye, String numidcard,
                                     String mumxueli, String mumphone, String dadidcard, String dadxueli, String dadphone, String chushengtizhong,
                                     String chushengshenchang, String taici, String ischanshang, String ischoufeng, String isjixing,
                                     String shengchanfangshi, String jiazubingshi, String jiwangbingshi, final Handler handler) {
        // Builds the same ModifyMyInfo request as getModifyMyInfo, except that avatar is computed
        // from mBitmaplist instead of passed in. All file reading and Base64 encoding run on the
        // calling thread before the worker thread starts, so a long list delays the return of this
        // method.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "ModifyMyInfo");
        soapObject.addProperty("username ", username);
        soapObject.addProperty("yiyuanid ", yiyuanid);
        soapObject.addProperty("name ", name);
        soapObject.addProperty("gender ", gender);
        soapObject.addProperty("birthdata ", birthdata);
        soapObject.addProperty("minzu ", minzu);
        soapObject.addProperty("iszaochan ", iszaochan);
        soapObject.addProperty("yuchanqi ", yuchanqi);
        soapObject.addProperty("lianxiphone ", lianxiphone);
        soapObject.addProperty("dizhi ", dizhi);
        soapObject.addProperty("mumname ", mumname);
        soapObject.addProperty("mumshengao ", mumshengao);
        soapObject.addProperty("mumzhiye ", mumzhiye);
        soapObject.addProperty("dadname ", dadname);
        soapObject.addProperty("dadshengao ", dadshengao);
        soapObject.addProperty("dadzhiye ", dadzhiye);
        soapObject.addProperty("numidcard ", numidcard);
        soapObject.addProperty("mumxueli ", mumxueli);
        soapObject.addProperty("mumphone ", mumphone);
        soapObject.addProperty("dadidcard ", dadidcard);
        soapObject.addProperty("dadxueli ", dadxueli);
        soapObject.addProperty("dadphone ", dadphone);
        soapObject.addProperty("chushengtizhong ", chushengtizhong);
        soapObject.addProperty("chushengshenchang ", chushengshenchang);
        soapObject.addProperty("taici ", taici);
        soapObject.addProperty("ischanshang ", ischanshang);
        soapObject.addProperty("ischoufeng ", ischoufeng);
        soapObject.addProperty("isjixing ", isjixing);
        soapObject.addProperty("shengchanfangshi ", shengchanfangshi);
        soapObject.addProperty("jiazubingshi ", jiazubingshi);
        soapObject.addProperty("jiwangbingshi ", jiwangbingshi);

        // 未选中的图片读成 Base64，用逗号拼接后作为 avatar 上传
        String imgFile = "";
        if (mBitmaplist != null && mBitmaplist.size() > 0){
            for (int i = 0; i < mBitmaplist.size(); i++) {
                ImageItem imageItem= mBitmaplist.get(i);
                try {
                    // Only items whose isSelected() is false are encoded. Example: items A, B and
                    // C with only B selected give avatar = base64(A) + "," + base64(C).
                    if (!imageItem.isSelected()) {
                        FileInputStream fis = new FileInputStream(imageItem.getImagePath());
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Reads the whole file in 8192-byte chunks. read returns -1 at end of
                        // file, which ends the loop, and with a non-empty buffer it never returns
                        // 0, so every pass writes at least one byte.
                        byte[] b = new byte[8192];
                        int k = 0;
                        while ((k = fis.read(b)) >= 0) {
                            bos.write(b, 0, k);
                        }
                        // Standard Base64 output contains no comma, so the comma separator below
                        // cannot appear inside an encoded image, and the joined string can be
                        // split back on commas.
                        String uploadBuffer = new String(Base64.encode(bos.toByteArray()));
                        // The first encoded image is stored without a leading comma and each later
                        // one is appended after a comma. So n encoded images give n - 1 commas,
                        // and a single image gives no comma at all.
                        if (imgFile.equals("")) {
                            imgFile = uploadBuffer;
                        } else {
                            imgFile = imgFile + "," + uploadBuffer;
                        }
                        fis.close();
                        bos.close();
                    }

                } catch (Exception e) {
                    // A failure on one image, such as a missing path, is printed and that image is
                    // left out while the loop moves on to the next item. Appending happens only
                    // after the full read, so no partial data from the failed file reaches
                    // imgFile.
                    e.printStackTrace();
                }
            }
        }
        // Added after all other fields because its value is only known once the loop has finished.
        soapObject.addProperty("avatar ",imgFile);
        final Message msg = Message.obtain();
        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/ModifyMyInfo", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    // Reports under the same code as the text-only update, so the Handler handles
                    // both profile updates in one case.
                    msg.what = getModifyMyInfo_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }


    // 时间列表
    public void getTimeList(String userid, String type, String starttime, String endtime, String yiyuanid, final Handler handler) {
        // Requests TimeList with userid, type, starttime, endtime and yiyuanid. The values are
        // sent as given, with no format or ordering check here, so a starttime later than endtime
        // reaches the server unchanged.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "TimeList");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("type ", type);
        soapObject.addProperty("starttime ", starttime);
        soapObject.addProperty("endtime ", endtime);
        soapObject.addProperty("yiyuanid ", yiyuanid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/TimeList", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getTimeList_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }


    // DST
    public void getDST(String userid, String timeid, final Handler handler) {
        // The first of several queries keyed by the pair userid and timeid. Each differs from the
        // others only in operation name and success code, so a new one of this kind needs a new
        // constant plus both name strings kept in step.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "DST");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/DST", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    // The Handler routes this reply by getDST_code; reusing another query's code
                    // here would make its results indistinguishable.
                    msg.what = getDST_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // ErxinJiance
    public void getErxinJiance(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query, sent to ErxinJiance and answered under
        // getErxinJiance_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "ErxinJiance");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/ErxinJiance", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getErxinJiance_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 新生儿
    public void getXinShengEr(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for XinShengEr. The reply is the raw primitive text, with
        // no parsing done in this class.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "XinShengEr");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/XinShengEr", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getXinShengEr_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // DDST
    public void getDDST(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for DDST. It is a separate remote operation and code from
        // getDST, despite the similar name.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "DDST");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/DDST", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getDDST_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // GESELL
    public void getGESELL(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for GESELL, answered under getGESELL_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "GESELL");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/GESELL", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getGESELL_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // PPVT
    public void getPPVT(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for PPVT, answered under getPPVT_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "PPVT");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/PPVT", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getPPVT_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // Revien
    public void getRevien(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for the operation named Revien; the name string and the
        // action must stay spelled identically.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "Revien");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/Revien", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getRevien_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // HuiRen
    public void getHuiRen(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for HuiRen, answered under getHuiRen_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "HuiRen");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/HuiRen", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getHuiRen_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // GuduzhengJiance
    public void getGuduzhengJiance(String userid, String timeid, String type, final Handler handler) {
        // Unlike the two-argument queries, this one adds a third property, type, after userid and
        // timeid. Callers must pass it even when they only care about the pair.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "GuduzhengJiance");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        soapObject.addProperty("type ", type);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/GuduzhengJiance", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getGuduzhengJiance_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // YiyuJiance
    public void getYiyuJiance(String userid, String timeid, String type, final Handler handler) {
        // Takes the same three properties as getGuduzhengJiance, in the same order, and reports
        // under getYiyuJiance_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "YiyuJiance");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        soapObject.addProperty("type ", type);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/YiyuJiance", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getYiyuJiance_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // YeluJiance
    public void getYeluJiance(String userid, String timeid, final Handler handler) {
        // Back to the two-property form with userid and timeid only. Its code, 1018, sits just
        // below the one for YiyuJiance, which is declared before it but defined after.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "YeluJiance");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/YeluJiance", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getYeluJiance_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // RutuoTijian
    public void getRutuoTijian(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for RutuoTijian, answered under getRutuoTijian_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "RutuoTijian");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/RutuoTijian", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getRutuoTijian_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }
    //建档检查
    public void getBuildCheck(String userid, String timeid, final Handler handler) {
        // Same userid and timeid query for BuildCheck. Its code, 1026, was declared after the list
        // and registration codes, not next to the other assessment queries.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "BuildCheck");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("timeid ", timeid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/BuildCheck", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getBuildCheck_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }



    // 项目列表
    public void getXiangMuList(final Handler handler) {
        // Takes only the Handler, so the request carries no parameters.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        // No properties are added, so the body holds just the empty XiangMuList operation element.
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "XiangMuList");

        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/XiangMuList", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getXiangMuList_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //   挂号
    public void getGuaHao(String userid, String guahaotime, String type, String yiyuanid, final Handler handler) {
        // Sends userid, guahaotime, type and yiyuanid to GuaHao, in that order. guahaotime is
        // passed as the caller's string with no format check here.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "GuaHao");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("guahaotime ", guahaotime);
        soapObject.addProperty("type ", type);
        soapObject.addProperty("yiyuanid ", yiyuanid);

        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/GuaHao", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getGuaHao_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //    挂号记录
    public void getGuaHaoList(String userid, String starttime, String endtime, String yiyuanid, final Handler handler) {
        // Like getTimeList but without type: userid, starttime, endtime and yiyuanid, sent as
        // given with no check on the range.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "GuaHaoList");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("starttime ", starttime);
        soapObject.addProperty("endtime ", endtime);
        soapObject.addProperty("yiyuanid ", yiyuanid);

        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/GuaHaoList", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getGuaHaoList_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }


    //    挂号记录详细
    public void getGuaHaoXiangXi(String userid, String guahaoid, final Handler handler) {
        // Sends userid and guahaoid to GuaHaoXiangXi. This class never parses any reply, so the
        // caller must supply guahaoid itself, for example from text it extracted earlier.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "GuaHaoXiangXi");
        soapObject.addProperty("userid ", userid);
        soapObject.addProperty("guahaoid ", guahaoid);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/GuaHaoXiangXi", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getGuaHaoXiangXi_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // 民族列表
    public void getRaceList(final Handler handler) {
        // Another parameterless request. The empty RaceList element is all that is sent, and the
        // whole list comes back as one string under getRaceList_code.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "RaceList");

        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/RaceList", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    msg.what = getRaceList_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }


    // 我的医院列表
    public void getMyHospitalSelectList(String shoujihao, final Handler handler) {
        // Sends shoujihao as the only property, where getHospitalSelectList sends yiyuanmingcheng.
        // The two lists arrive under separate codes, 1027 here and 1003 there.
        final HttpTransportSE httpSE = new HttpTransportSE(Constant.WEB_SERVICE);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "MyHospitalSelectList");
        soapObject.addProperty("shoujihao ", shoujihao);
        final Message msg = Message.obtain();

        final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(110);
        soapserial.bodyOut = soapObject;
        soapserial.dotNet = true;
        new Thread() {
            public void run() {
                try {
                    httpSE.call("http://tempuri.org/MyHospitalSelectList", soapserial);
                    SoapPrimitive primitive = (SoapPrimitive) soapserial.getResponse();
                    // The last request code in the range; a new operation would take the next free
                    // value after 1027 to keep codes unique.
                    msg.what = getMyHospitalSelectList_code;
                    msg.obj = primitive.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.what = failed_code;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }



}
