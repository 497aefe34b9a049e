/*
 * Holds one ride order as the driver app receives and displays it: order and group numbers,
 * passenger and driver details, start and end places with coordinates, fee amounts, grab (rob)
 * state and countdowns, plus nested value types for destinations, transfer stops, contact choice,
 * customer level, chat entry, fee rows and monthly use. Most members are plain getter and setter
 * pairs over private fields. The few with logic are setOwner, which derives origin from the owner
 * code; setDriverNo, which keeps driverId in step; the end-location getters, which store a
 * placeholder; getFormatDate; and inServiceIndex. Equality depends on orderNo alone.
 */
package cn.belvivo.driver_common.DTO;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This only silences Android lint's Serializable check. Java serialization still writes every
 * non-transient field, so each object placed in a field, list or nested type must itself be
 * serializable, or ObjectOutputStream throws NotSerializableException when the order is written.
 */
@SuppressLint("Serializable")
public class Order implements Serializable {

    /**
     * Service phase codes 0, 1 and 2. Nothing inside this class compares against them; they are
     * plain int values for callers.
     */
    public static final int PRE_START = 0; // 预发订单

    public static final int IN_SERVICE = 1; // 服务中

    public static final int ARRIVED = 2; // 已经到达

    /**
     * These type codes have their own numbering, separate from the phase codes above. GW has the
     * same value 2 as ARRIVED, so one switch statement cannot use both as case labels, because
     * that would be a duplicate label.
     */
    public static final int GW = 2; // 固定路线

    public static final int ZC = 1; // 专车

    public static final int BM = 5 ; // 包车

    public static final int GWBM = 6 ; // 固定车辆包车

    /**
     * getFormatDate tests bizType against the literal 9, which is the same value as this constant.
     */
    public static final int ZYX = 9 ;
    
    public static final int CZC = 88 ; // 出租车

    public static final int JH = 25 ; // 接驾

    /**
     * The only field that equals compares. The no-argument constructor leaves it at 0, so two
     * orders that were never numbered count as equal.
     */
    private long orderNo = 0; // 订单号

    private int unUseCount;
    /**
     * 本地抢单状态
     */
    public static final int ROBSTATUS_WAIT = 0;
    /**
     * The local grab states run from 0 to 5 in the order declared here. setRobStatus stores any
     * int without checking it against this range.
     */
    public static final int ROBSTATUS_HTTPING = 1;
    public static final int ROBSTATUS_ING = 2;
    public static final int ROBSTATUS_SUCCESS = 3;
    public static final int ROBSTATUS_ROBBED = 4;
    public static final int ROBSTATUS_CANCEL = 5;

    /**
     * Starts at ROBSTATUS_WAIT. It is independent of ready2Rob and isRobbed; setting one of those
     * booleans does not move this state, and setting this state does not change them.
     */
    private int robStatus = ROBSTATUS_WAIT; // 抢单状态
    private String orderTip; // 抢单页面线上提示
    private double parkCost = 0; // 停车费
    private double highSpeedCost = 0; // 高速费
    private double bridgeCost = 0; // 过桥费
    private double otherCost = 0; // 其它费用
    private int origin = 1 ;
    /**
     * Starts as an empty list, but setMidPoints can replace it with null. Check for null before
     * iterating. This list is separate from the midPoint string field.
     */
    private List<FeeWalkerMidPoint> midPoints = new ArrayList<>(); //途经点
    /**
     * Defaults to true. getRobbedOrCancle and isRobbedOrCancle both return this same field.
     */
    private boolean robbedOrCancle = true ; // true 是被抢走的
    private double estimatePrice = 0;//订单预估价格

    /**
     * Has no initializer, so getLocations returns null until setLocations is called.
     */
    private List<CarPoolLocations> locations; //合乘订单所有上下客点的位置


    private double reassignFee = 0;//转单费
    private double thanksFee=0;//小费
    private double driverReward;//司机的奖励费用
    /**
     * ready2Rob and isRobbed both start false and change only through their own setters.
     */
    private boolean ready2Rob = false ;
    private boolean isRobbed = false ;
    /**
     * This field has two accessor pairs: getRobWaitSeconds/setRobWaitSeconds and
     * getCountDownRobb/setCountDownRobb both read and write it.
     */
    private int robWaitSeconds=0; //抢单成功 等待时间
    /**
     * Starts at 10 and is written by setRobOrderCountdown. It is not the same field as waitTime
     * below, although both start at 10.
     */
    private int robOrderCountdown = 10; //抢单成功 确认单子的倒计时
    private int waitTime = 10; //翻牌倒计时
    /**
     * Integer flag with 0 for off and 1 for on. The getter returns the raw int, so callers compare
     * it to 1 and do not get a boolean.
     */
    private int enableNewDispatcher = 0; // 是不是启用了新派单接口 0 未启用 1 已启用

    /**
     * Starts as an empty string rather than null, so getUseDateDesc returns non-null until a
     * setter passes null.
     */
    private String useDateDesc=""; // 用车日期描述信息
    private long groupNo = 0; // 订单组编号
    /**
     * This list is separate from destinationList. Both start empty, and nothing in this class
     * copies entries from one to the other.
     */
    private List<Destination> originDestinationList = new ArrayList<>();
    private List<String> tips = new ArrayList<>(); //专车特殊需求

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the result
     * changes this order. inServiceIndex also reads through this getter.
     */
    public List<Destination> getDestinationList() {
        return destinationList;
    }

    public void setDestinationList(List<Destination> destinationList) {
        this.destinationList = destinationList;
    }

    /**
     * This field is public and also has accessors. Direct assignment and setDestinationList have
     * the same effect. Destination is an inner class, so each element is created from an Order
     * instance, for example order.new Destination().
     */
    public List<Destination> destinationList = new ArrayList<>(); //合乘订单的目的地列表
    /**
     * Has no initializer, so getOrders returns null until set.
     */
    private List<ChildOrders> orders ; //闪推 子订单信息
    /**
     * Defaults to 1. getFormatDate changes its output only when this equals 9.
     */
    private int bizType = 1 ; // 订单类型 1 专车 ， 2 闪推
    /**
     * Created together with this order as an inner-class instance bound to it. getImInfoEntrance
     * returns non-null unless setImInfoEntrance is given null. The field is package-private, so
     * code in the same package can also assign it directly.
     */
    ImInfoEntrance imInfoEntrance = new ImInfoEntrance() ;
    private int seat ; //合乘订单中预定的座位数量
    private int tripType ;//合乘订单行程类型，0为一次性订单，1为顺路单次循环，2为顺路多次循环，3为返程单次循环，4为返程多次循环

    private String remark;//备注信息
    private String payCashDialog;
    private String customerLocQueryId;//测试司机查询乘客位置id

    private String startLocationDetail;//起始点地点详细信息

    private String showType;//弹出框类型

    private List<Integer> specialTips; //合乘订单提示，0-优先派单，1-急单，2-保底单

    private long nextDestinationNo; //合乘订单下一个目的地编号

    private boolean isDialogMark; //是否由弹窗跳转至此页面

    /**
     * Stored as a byte. Values passed to setBroadcastDistrict outside -128..127 must be cast by
     * the caller and will wrap.
     */
    private byte broadcastDistrict; //合乘订单播报城区标识，0北城区，1南城区


    /**
     * Returns null until setMonthUseInfoList is called, because the backing field has no
     * initializer.
     */
    public List<MonthUseInfoListBean> getMonthUseInfoList() {
        return monthUseInfoList;
    }

    public void setMonthUseInfoList(List<MonthUseInfoListBean> monthUseInfoList) {
        this.monthUseInfoList = monthUseInfoList;
    }

    private List<MonthUseInfoListBean> monthUseInfoList;//包月月度用车信息列表

    public String getNannyOrderExpectedDriver() {
        return nannyOrderExpectedDriver;
    }

    public void setNannyOrderExpectedDriver(String nannyOrderExpectedDriver) {
        this.nannyOrderExpectedDriver = nannyOrderExpectedDriver;
    }

    public String getNannyOrderDateBroadcast() {
        return nannyOrderDateBroadcast;
    }

    public void setNannyOrderDateBroadcast(String nannyOrderDateBroadcast) {
        this.nannyOrderDateBroadcast = nannyOrderDateBroadcast;
    }

    private String demandNo;//外部订单号

    private double customerNeedPay; //需要从平台收取的费用-乘客应付金额（现金支付）

    private long fltTakeoffTime;

    /**
     * This is a boxed Integer and stays null until set.
     */
    private Integer orderType;//订单类型：1-实时单，2-预约单，3-代叫单，4-即时派单 5-消息推单

    private double destCutAmount;//实际查分公里（多个目的地）

    public double getDestCutAmount() {
        return destCutAmount;
    }

    public void setDestCutAmount(double destCutAmount) {
        this.destCutAmount = destCutAmount;
    }

    /**
     * Returns null when no order type was set. A comparison such as getOrderType() == 1
     * auto-unboxes the value and throws NullPointerException in that case.
     */
    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public long getFltTakeoffTime() {
        return fltTakeoffTime;
    }

    public void setFltTakeoffTime(long fltTakeoffTime) {
        this.fltTakeoffTime = fltTakeoffTime;
    }

    private String nannyOrderExpectedDriver;

    private String nannyOrderDateBroadcast;//月嫂订单的用车日期播报信息

    public boolean isCanTalk() {
        return canTalk;
    }

    public void setCanTalk(boolean canTalk) {
        this.canTalk = canTalk;
    }

    /**
     * This flag is separate from imInfoEntrance.canTalk. Setting one does not change the other.
     */
    private boolean canTalk ;

    private long now;

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public double getCustomerNeedPay() {
        return customerNeedPay;
    }

    public void setCustomerNeedPay(double customerNeedPay) {
        this.customerNeedPay = customerNeedPay;
    }

    public String getDemandNo() {
        return demandNo;
    }

    public void setDemandNo(String demandNo) {
        this.demandNo = demandNo;
    }

    public boolean isDialogMark() {
        return isDialogMark;
    }

    public void setDialogMark(boolean dialogMark) {
        isDialogMark = dialogMark;
    }

    /**
     * Although the name reads as a boolean query, this returns an int: 1 when togetherCall is true
     * and 0 otherwise. The setter still takes a boolean.
     */
    public int isTogetherCall() {
        return togetherCall ? 1 : 0;
    }

    public void setTogetherCall(boolean togetherCall) {
        this.togetherCall = togetherCall;
    }

    private boolean togetherCall;

    public List<ChildOrders> getOrders() {
        return orders;
    }

    public void setOrders(List<ChildOrders> orders) {
        this.orders = orders;
    }

    public int getUnUseCount() {
        return unUseCount;
    }

    public void setUnUseCount(int unUseCount) {
        this.unUseCount = unUseCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private int totalCount; // 出差数量

    public boolean isComplaint() {
        return complaint;
    }

    public void setComplaint(boolean complaint) {
        this.complaint = complaint;
    }

    /**
     * complaint, complainButton and complaintType are three independent fields. Setting the
     * boolean does not change either int, and setting the ints does not change the boolean.
     */
    private boolean complaint; //是否可以申请投诉

    private int complainButton;

    private int complaintType;

    public int getComplainButton() {
        return complainButton;
    }

    public void setComplainButton(int complainButton) {
        this.complainButton = complainButton;
    }

    public int getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(int complaintType) {
        this.complaintType = complaintType;
    }

    /**
     * Boxed like the evaluate fields below, so a getter returns null when the server sent no
     * value.
     */
    private Integer privilegeId; //赠送专车券编号

    private Integer customerEvaluate; //司机对乘客评价描述：1-守时；2-礼貌；3-无明显问题

    private Integer driverEvaluate;

    public Integer getCustomerEvaluate() {
        return customerEvaluate;
    }

    public void setCustomerEvaluate(Integer customerEvaluate) {
        this.customerEvaluate = customerEvaluate;
    }

    /**
     * May return null. Unboxing the result into an int without a null check throws
     * NullPointerException.
     */
    public Integer getDriverEvaluate() {
        return driverEvaluate;
    }

    public void setDriverEvaluate(Integer driverEvaluate) {
        this.driverEvaluate = driverEvaluate;
    }

    private String fltNo; //航班号

    public String getFltNo() {
        return fltNo;
    }

    public void setFltNo(String fltNo) {
        this.fltNo = fltNo;
    }

    private boolean strokeEnd;

    public int getEnableNewDispatcher() {
        return enableNewDispatcher;
    }

    public void setEnableNewDispatcher(int enableNewDispatcher) {
        this.enableNewDispatcher = enableNewDispatcher;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getRobOrderCountdown() {
        return robOrderCountdown;
    }

    /**
     * The parameter is named waitTime, but this writes only robOrderCountdown. The waitTime field
     * is set through setWaitTime.
     */
    public void setRobOrderCountdown(int waitTime) {
        this.robOrderCountdown = waitTime;
    }

    public int getRobWaitSeconds() {
        return robWaitSeconds;
    }

    /**
     * Writes the same field as setCountDownRobb. Whichever of the two runs last determines the
     * value.
     */
    public void setRobWaitSeconds(int robWaitSeconds) {
        this.robWaitSeconds = robWaitSeconds;
    }

    public boolean isRobbed() {
        return isRobbed;
    }

    /**
     * Changes only the isRobbed flag. robStatus and robbedOrCancle are untouched.
     */
    public void setRobbed(boolean robbed) {
        isRobbed = robbed;
    }

    public boolean isReady2Rob() {
        return ready2Rob;
    }

    public void setReady2Rob(boolean ready2Rob) {
        this.ready2Rob = ready2Rob;
    }

    public double getDriverReward() {
        return driverReward;
    }

    public void setDriverReward(double driverReward) {
        this.driverReward = driverReward;
    }

    public double getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(double estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    /**
     * A fee amount kept as text, with a default of "0" rather than null.
     */
    private String platformDiscount= "0";

    private List<FeeDTO> feeList = new ArrayList<>();

    private List<FeeDTO> fees = new ArrayList<>();

    private int extraFeeSet = 1;

    /**
     * Returns the same field as isRobbedOrCancle further down.
     */
    public boolean getRobbedOrCancle() {
        return robbedOrCancle;
    }

    public void setRobbedOrCancle(boolean robbedOrCancle) {
        this.robbedOrCancle = robbedOrCancle;
    }

    public List<FeeWalkerMidPoint> getMidPoints() {
        return midPoints;
    }

    public void setMidPoints(List<FeeWalkerMidPoint> midPoints) {
        this.midPoints = midPoints;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    /**
     * owner is a primitive int, so this boxed result is never null. It is 0 until setOwner runs.
     */
    public Integer getOwner() {
        return owner;
    }

    /**
     * The argument is named origin but represents the owner code. Stored as given, it sets owner
     * and, in one case, also derives origin, so calling setOrigin afterward overwrites the derived
     * value.
     */
    public void setOwner(int origin) {
        // origin 未定义时按 owner 取值，大于等于2的统一记为2
        if (this.origin ==0){
            if (origin>=2){
                this.origin = 2;
            }else{

                this.origin = origin;

            }

        }
        // owner always takes the argument exactly as given, including values of 2 or more and
        // negative values. Only origin is clamped.
        this.owner = origin;
    }

    private  int owner;// 0- 未定义 1-闪推， 2-专车 3 - 包车 4 - 大巴 5 - 代驾

    public int getCountdownOrders() {
        return countdownOrders;
    }

    public void setCountdownOrders(int countdownOrders) {
        this.countdownOrders = countdownOrders;
    }

    private int countdownOrders; //新派单倒计时时间

    /**
     * Returns the text field midPoint, which is not derived from the midPoints list. The two are
     * set independently.
     */
    public String getMidPoint() {
        return midPoint;
    }

    public void setMidPoint(String midPoint) {
        this.midPoint = midPoint;
    }

    private String midPoint; //途经点信息


    /**
     * Returns the stored Date object itself. Calling setTime on the result changes this order's
     * creation time.
     */
    public Date getOrderCreatetime() {
        return orderCreatetime;
    }

    public void setOrderCreatetime(Date orderCreatetime) {
        this.orderCreatetime = orderCreatetime;
    }

    private Date orderCreatetime; //订单创建时间


    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    private String pushId; //推送ids

    public double getReassignFee() {
        return reassignFee;
    }

    public void setReassignFee(double reassignFee) {
        this.reassignFee = reassignFee;
    }

    public double getThanksFee() {
        return thanksFee;
    }

    public void setThanksFee(double thanksFee) {
        this.thanksFee = thanksFee;
    }

    public boolean isRobbedOrCancle() {
        return robbedOrCancle;
    }

    public int getRobStatus() {
        return robStatus;
    }

    /**
     * Stores any int. Values outside ROBSTATUS_WAIT..ROBSTATUS_CANCEL are accepted without
     * complaint.
     */
    public void setRobStatus(int robStatus) {
        this.robStatus = robStatus;
    }

    private int handleStatus;

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    private String comOrderId; // 第三方订单号

    public String getComOrderId() {
        return comOrderId;
    }

    public void setComOrderId(String comOrderId) {
        this.comOrderId = comOrderId;
    }

    private Date bookNow;   //同时叫车
    private double distancePer;//一次定价每公里价格(元)
    private double distanceTimePer;//行时费(元/小时)
    private double startPrice; //起步价(元)
    private String flightTakeOffTime;//起飞时间

    private int navigationSelect; //归属导航

    private List<Long> useDateList ; // 用车日期列表

    private boolean mustPayCash;//乘客类型 true 必须统一结算

    private int needConfirmRenew; // 第三方订单 送费确认 1 需要确认弹窗，0 不需要确认弹窗

    private String needPayCash;

    private int canPayCash;

    public int getNeedConfirmRenew() {
        return needConfirmRenew;
    }

    public void setNeedConfirmRenew(int needConfirmRenew) {
        this.needConfirmRenew = needConfirmRenew;
    }

    /**
     * Boxed Doubles stay null until set, so getCostMoney and getCostDriverMoney can return null,
     * and unboxing them throws NullPointerException.
     */
    private Double costMoney; // 费用(元)
    private Double costDriverMoney; // 司机收益
    private int groupStatus ; // 订单状态
    private int relayOrderButton; //反向接单按钮状态，若=1，则展示按钮，否则不展示

    public int getRecallStatus() {
        return recallStatus;
    }

    public void setRecallStatus(int recallStatus) {
        this.recallStatus = recallStatus;
    }

    private int recallStatus ; // 是否是重叫单



    public boolean isMustPayCash() {
        return mustPayCash;
    }

    public void setMustPayCash(boolean mustPayCash) {
        this.mustPayCash = mustPayCash;
    }

    public int getRelayOrderButton() {
        return relayOrderButton;
    }

    public void setRelayOrderButton(int relayOrderButton) {
        this.relayOrderButton = relayOrderButton;
    }

    public Double getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(Double costMoney) {
        this.costMoney = costMoney;
    }

    public Double getCostDriverMoney() {
        return costDriverMoney;
    }

    public void setCostDriverMoney(Double costDriverMoney) {
        this.costDriverMoney = costDriverMoney;
    }

    public int getNavigationSelect() {
        return navigationSelect;
    }

    public void setNavigationSelect(int navigationSelect) {
        this.navigationSelect = navigationSelect;
    }

    /**
     * Every field keeps its initializer default and orderNo stays 0. Under equals, all such orders
     * count as equal until each is given a number.
     */
    public Order() {

    }

    /**
     * Sets only orderNo. All other fields keep their declared defaults, for example bizType 1,
     * origin 1 and robStatus ROBSTATUS_WAIT.
     */
    public Order(long orderNo) {
        this.orderNo = orderNo;
    }

    public Date getBookNow() {
        return bookNow;
    }

    public void setBookNow(Date bookNow) {
        this.bookNow = bookNow;
    }

    public double getDistancePer() {
        return distancePer;
    }

    public void setDistancePer(double distancePer) {
        this.distancePer = distancePer;
    }

    public double getDistanceTimePer() {
        return distanceTimePer;
    }

    public void setDistanceTimePer(double distanceTimePer) {
        this.distanceTimePer = distanceTimePer;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public String getFlightTakeOffTime() {
        return flightTakeOffTime;
    }

    public void setFlightTakeOffTime(String flightTakeOffTime) {
        this.flightTakeOffTime = flightTakeOffTime;
    }

    /**
     * flightNo is a separate field from fltNo, and flightTakeOffTime, a String, is separate from
     * fltTakeoffTime, a long. Setting one of a pair does not update the other.
     */
    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightLandingTime() {
        return flightLandingTime;
    }

    public void setFlightLandingTime(String flightLandingTime) {
        this.flightLandingTime = flightLandingTime;
    }

    private String  flightNo;//航班号
    private String  flightLandingTime;//降落时间

    public ContactPassengerDto getContact() {
        return contact;
    }

    public void setContact(ContactPassengerDto contact) {
        this.contact = contact;
    }

    private ContactPassengerDto contact;

    /**
     * A static nested class, so it can be created without an Order and is serialized without one.
     */
    public static class ContactPassengerDto implements Serializable{
        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        private int isShow; //是否显示，相关操作
        private int result; //0:未选取1:一键直拨2:易呼专号
    }

    /**
     * This field is public and also has accessors, so it can be changed without going through the
     * setter.
     */
    public String getPassengerPhoneTail() {
        return passengerPhoneTail;
    }

    public void setPassengerPhoneTail(String passengerPhoneTail) {
        this.passengerPhoneTail = passengerPhoneTail;
    }

    public String passengerPhoneTail;//乘客手机尾号

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    private Integer carId; //推送过来的车辆id

    public JudgeDto getJudge() {
        return judge;
    }

    public void setJudge(JudgeDto judge) {
        this.judge = judge;
    }

    private JudgeDto judge; //订单评价

    public Integer getRevokeType() {
        return revokeType;
    }

    public void setRevokeType(Integer revokeType) {
        this.revokeType = revokeType;
    }

    public String getRevokePhone() {
        return revokePhone;
    }

    public void setRevokePhone(String revokePhone) {
        this.revokePhone = revokePhone;
    }

    public String getRevokeCause() {
        return revokeCause;
    }

    public void setRevokeCause(String revokeCause) {
        this.revokeCause = revokeCause;
    }

    /**
     * Boxed, so the revoke type is null when the order was not revoked or the value is absent.
     */
    private Integer revokeType; //撤销类型 1:乘客主动 2:客服撤销 3:客户无响应 4:系统撤销
    private String revokePhone; //乘客电话号码
    private String revokeCause; //撤销原因

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    private Integer serviceType; //服务id

    private String serviceContentId;

    public String getServiceContentId() {
        return serviceContentId;
    }

    public void setServiceContentId(String serviceContentId) {
        this.serviceContentId = serviceContentId;
    }

    public Integer getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(Integer privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    private String goodsName; //商品name

    public Date getBookTime() {
        return bookTime;
    }

    public void setBookTime(Date bookTime) {
        this.bookTime = bookTime;
    }

    private Date bookTime; // 跑腿代办订单时间

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    private String totalFee;//总费用

    public String getWhoTel() {
        return whoTel;
    }

    public void setWhoTel(String whoTel) {
        this.whoTel = whoTel;
    }

    private String whoTel;  //帮办电话

    public String getWhoName() {
        return whoName;
    }

    public void setWhoName(String whoName) {
        this.whoName = whoName;
    }

    private String whoName; //帮办名字

    public List<String> getWhoTag() {
        return whoTag;
    }

    public void setWhoTag(List<String> whoTag) {
        this.whoTag = whoTag;
    }

    public String getWhoMobile() {
        return whoMobile;
    }

    public void setWhoMobile(String whoMobile) {
        this.whoMobile = whoMobile;
    }

    private String whoMobile; //帮办电话

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    private List<String> whoTag; //帮办标签

    public String getWhoPhoto() {
        return whoPhoto;
    }

    public void setWhoPhoto(String whoPhoto) {
        this.whoPhoto = whoPhoto;
    }

    private String whoPhoto; //乘客头像

    public String getPayTradeno() {
        return payTradeno;
    }

    public void setPayTradeno(String payTradeno) {
        this.payTradeno = payTradeno;
    }

    public String getPayAccountno() {
        return payAccountno;
    }

    public void setPayAccountno(String payAccountno) {
        this.payAccountno = payAccountno;
    }

    private String payTradeno; //代付流水号

    private String payAccountno; //代付款客户号

    /**
     * May return null. Check for null before a switch or an int comparison.
     */
    public Integer getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    private Integer payMethod; //支付方式 0:线上支付 1:乘客现金支付 2:拒绝支持

    private int showPayNotifyEntry;

    /**
     * Reads showPayNotifyEntry. The getter and setter names differ (getPayNotifyEntry versus
     * setShowPayNotifyEntry), so code looking for a matching getShowPayNotifyEntry will not find
     * one.
     */
    public int getPayNotifyEntry() {
        return showPayNotifyEntry;
    }

    public void setShowPayNotifyEntry(int showPayNotifyEntry) {
        this.showPayNotifyEntry = showPayNotifyEntry;
    }

    public List<Destination> getOriginDestinationList() {
        return originDestinationList;
    }

    public void setOriginDestinationList(List<Destination> originDestinationList) {
        this.originDestinationList = originDestinationList;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    /**
     * lineId is a primitive int, so this returns 0 when unset. couponId, by contrast, is boxed and
     * returns null.
     */
    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    private Integer couponId; // 使用的优惠券

    public int getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(int estimateTime) {
        this.estimateTime = estimateTime;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    private int estimateTime;

    private String bankUrl;

    /**
     * A non-static inner class. Each instance holds a hidden reference to the Order that created
     * it, so serializing a Destination also writes that whole Order. It does not override equals,
     * so indexOf and contains match Destination instances by identity.
     */
    public class  Destination implements Serializable {
        private long destinationNo; // 目的地编号
        private String endLocation; // 目的地
        private String endLocationDetail; // 目的地经纬度详细描述
        private double endLt; // 目的地纬度
        private double endLg; // 目的地经度
        private String beginTime; // 开始时间
        private String endTime; // 结束时间
        /**
         * status and destinationStatus are two separate fields with different code sets.
         * inServiceIndex checks only destinationStatus.
         */
        private int status; // 状态 0=进行中；1=完成；2=取消，
        private String whoTel; // 当前联系人电话
        private String whoName; // 当前联系人名字
        private OnsiteInfo onsiteInfo; // 中转站信息
        private String endPoiId;//目的地POI ID
        private int destinationStatus;//目的地状态：0: 未开始 1: 进行中 2: 已开始

        public String getStationUrl() {
            return stationUrl;
        }

        public void setStationUrl(String stationUrl) {
            this.stationUrl = stationUrl;
        }

        private String stationUrl;

        private String receiveName;
        private String receiveMobile;

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        public void setReceiveMobile(String receiveMobile) {
            this.receiveMobile = receiveMobile;
        }

        public long getDestinationNo() {
            return destinationNo;
        }

        public void setDestinationNo(long destinationNo) {
            this.destinationNo = destinationNo;
        }

        public int getDestinationStatus() {
            return destinationStatus;
        }

        public void setDestinationStatus(int destinationStatus) {
            this.destinationStatus = destinationStatus;
        }

        /**
         * Holds per-destination display flags. isShow, playDestinationArrive and
         * closeDestinationArrive default to false and are set only through their setters.
         */
        private boolean  isShow;//合乘的动画

        public boolean isPlayDestinationArrive() {
            return playDestinationArrive;
        }

        public void setPlayDestinationArrive(boolean playDestinationArrive) {
            this.playDestinationArrive = playDestinationArrive;
        }

        public boolean isCloseDestinationArrive() {
            return closeDestinationArrive;
        }

        public void setCloseDestinationArrive(boolean closeDestinationArrive) {
            this.closeDestinationArrive = closeDestinationArrive;
        }

        private boolean playDestinationArrive;//播放语音

        private boolean  closeDestinationArrive;//关闭dialog


        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        /**
         * TextUtils.isEmpty is true for both null and a zero-length string. In either case the
         * placeholder text is written back into the field, so later reads and serialization see
         * the placeholder, not null. A string of spaces is returned unchanged.
         */
        public String getEndLocation() {
            if(TextUtils.isEmpty(endLocation)) {
               endLocation="暂无目的地";
            }
            return endLocation;
        }

        public void setEndLocation(String endLocation) {
            this.endLocation = endLocation;
        }

        public String getEndLocationDetail() {
            return endLocationDetail;
        }

        public void setEndLocationDetail(String endLocationDetail) {
            this.endLocationDetail = endLocationDetail;
        }

        public double getEndLt() {
            return endLt;
        }

        public void setEndLt(double endLt) {
            this.endLt = endLt;
        }

        public double getEndLg() {
            return endLg;
        }

        public void setEndLg(double endLg) {
            this.endLg = endLg;
        }

        public String getEndPoiId() {
            return endPoiId;
        }

        public void setEndPoiId(String endPoiId) {
            this.endPoiId = endPoiId;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getWhoTel() {
            return whoTel;
        }

        public void setWhoTel(String whoTel) {
            this.whoTel = whoTel;
        }

        public String getWhoName() {
            return whoName;
        }

        public void setWhoName(String whoName) {
            this.whoName = whoName;
        }

        public OnsiteInfo getOnsiteInfo() {
            return onsiteInfo;
        }

        /**
         * Returns this, so calls can be chained, for example dest.setOnsiteInfo(info).setStatus(1)
         * does not compile because setStatus is void; only this setter chains.
         */
        public Destination setOnsiteInfo(OnsiteInfo onsiteInfo) {
            this.onsiteInfo = onsiteInfo;
            return this;
        }

    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRelayOrder() {
        return relayOrder;
    }

    public void setRelayOrder(int relayOrder) {
        this.relayOrder = relayOrder;
    }

    private int relayOrder;//是否有可执行反向单:0未开启,1是

    public long getRelayOrderNo() {
        return relayOrderNo;
    }

    public void setRelayOrderNo(long relayOrderNo) {
        this.relayOrderNo = relayOrderNo;
    }

    private long relayOrderNo;

    public DirectMsgs getDirectMsgs() {
        return directMsgs;
    }

    public void setDirectMsgs(DirectMsgs directMsgs) {
        this.directMsgs = directMsgs;
    }

    /**
     * A public field with accessors. DirectMsgs is an inner class, so an instance is created from
     * an Order and carries a reference back to it.
     */
    public DirectMsgs directMsgs;//反向单信息

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }


    public int getOrderLabel() {
        return orderLabel;
    }

    public void setOrderLabel(int orderLabel) {
        this.orderLabel = orderLabel;
    }

    private int orderLabel;
    private AmapStrategy amapStrategy;

    public String getStartPoiId() {
        return startPoiId;
    }

    public void setStartPoiId(String startPoiId) {
        this.startPoiId = startPoiId;
    }

    public AmapStrategy getAmapStrategy() {
        return amapStrategy;
    }

    public void setAmapStrategy(AmapStrategy amapStrategy) {
        this.amapStrategy = amapStrategy;
    }

    /**
     * Inner, non-static, with package-private fields. Serializing one also serializes its
     * enclosing Order.
     */
    public class AmapStrategy implements Serializable{
        String deliverStrategy;

        public String getDeliverStrategy() {
            return deliverStrategy;
        }

        public void setDeliverStrategy(String deliverStrategy) {
            this.deliverStrategy = deliverStrategy;
        }

        public String getReceiveStrategy() {
            return receiveStrategy;
        }

        public void setReceiveStrategy(String receiveStrategy) {
            this.receiveStrategy = receiveStrategy;
        }

        String receiveStrategy;
    }


    /**
     * Writes both driverNo and driverId with the same value. setDriverId alone changes only
     * driverId, so calling setDriverId after setDriverNo makes the two differ, while calling
     * setDriverNo last makes them match again.
     */
    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
        this.driverId = driverNo;
    }

    public long getDriverNo() {
        return driverNo;
    }

    public long getDriverId() {
        return driverId;
    }

    /**
     * Leaves driverNo untouched.
     */
    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    private String startPoiId; // 首个目的地POI ID

    private CustomerLevelInfo customerLevelInfo;

    public CustomerLevelInfo getCustomerLevelInfo() {
        return customerLevelInfo;
    }

    public void setCustomerLevelInfo(CustomerLevelInfo customerLevelInfo) {
        this.customerLevelInfo = customerLevelInfo;
    }
    
    public long getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(long customerNo) {
        this.customerNo = customerNo;
    }

    public String getStartCityCode() {
        return startCityCode;
    }

    public void setStartCityCode(String startCityCode) {
        this.startCityCode = startCityCode;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    private long customerNo; //乘客编号

    private String startCityCode;

    private String endLoc; // 目的地region
    private String startLoc; // 起始点region

    private long driverId;   // 司机编号
    private String companyNo;  // 派车公司编号
    private long driverNo;

    private double startLt;   // 开始纬度
    private double startLg;   // 开始经度
    private double distance;  // 公里数
    private double minuteCost;// 每分钟费用(元)
    /**
     * estimateKm is numeric, while estimateDistance further down is free text. The two are stored
     * independently.
     */
    private double estimateKm; // 预估公里数
    private String estimateDistance; // 预估距离
    private int isCallForOthers; // 是否为代叫单

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public double getStartLt() {
        return startLt;
    }

    public void setStartLt(double startLt) {
        this.startLt = startLt;
    }

    public double getStartLg() {
        return startLg;
    }

    public void setStartLg(double startLg) {
        this.startLg = startLg;
    }

    public String getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(String estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public int getIsCallForOthers() {
        return isCallForOthers;
    }

    public void setIsCallForOthers(int isCallForOthers) {
        this.isCallForOthers = isCallForOthers;
    }

    public String getPlatformAdvanceFeeRemark() {
        return platformAdvanceFeeRemark;
    }

    public void setPlatformAdvanceFeeRemark(String platformAdvanceFeeRemark) {
        this.platformAdvanceFeeRemark = platformAdvanceFeeRemark;
    }

    private String scheduleFee;

    private String platformAdvanceFeeRemark;

    private int orderStatus; // 订单状态


    private String startLocation; // 起始点地点描述

    private int lineType; // 线路类型
    private String useTime; // 使用时间

    private int customerSex; // 乘客性别

    /**
     * By its comment, 1 means use now and 2 or 3 mean booked ahead. The field defaults to 0, which
     * matches neither until set.
     */
    private int bookType ; // 1是现在用车 2,3是预约用车

    private int customerNum; // 乘客人数

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
    }

    private String formatEndDate; // 到达时间

    private String formatGroupDates;

    private String formatRoundtripTimes;

    public String getFormatGroupDates() {
        return formatGroupDates;
    }

    public void setFormatGroupDates(String formatGroupDates) {
        this.formatGroupDates = formatGroupDates;
    }

    public String getFormatRoundtripTimes() {
        return formatRoundtripTimes;
    }

    public void setFormatRoundtripTimes(String formatRoundtripTimes) {
        this.formatRoundtripTimes = formatRoundtripTimes;
    }

    private int advanceStatus; // 是否刷单行 0否 1是
    private Date customerGetIn ; //上车打卡时间
    private Date customerGetOut ;// 下车打卡时间
    private double distanceCost;//公里费用(元)

    public double getDistanceCost() {
        return distanceCost;
    }

    public void setDistanceCost(double distanceCost) {
        this.distanceCost = distanceCost;
    }

    public String getCostCity() {
        return costCity;
    }

    public void setCostCity(String costCity) {
        this.costCity = costCity;
    }

    private String costCity ; //计费城市

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /**
     * Defaults to 0, so an order without a date type reads as the first listed value.
     */
    private int dateType ; //订单类型 0：工作日 1：休息日 2：休息日（国家法定）

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getDriverSex() {
        return driverSex;
    }

    public void setDriverSex(int driverSex) {
        this.driverSex = driverSex;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    private String bizName;//服务名称
    private Integer labourId ; //定工 id

    public Integer getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(Integer leaseId) {
        this.leaseId = leaseId;
    }

    public Integer getLabourId() {
        return labourId;
    }

    public void setLabourId(Integer labourId) {
        this.labourId = labourId;
    }

    private Integer leaseId ; //后台分配的定工/租车id

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public double getMinuteCost() {
        return minuteCost;
    }

    public void setMinuteCost(double minuteCost) {
        this.minuteCost = minuteCost;
    }

    public double getEstimateKm() {
        return estimateKm;
    }

    public void setEstimateKm(double estimateKm) {
        this.estimateKm = estimateKm;
    }

    public long getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(long groupNo) {
        this.groupNo = groupNo;
    }

    private String driverName;
    private String driverMobile;
    private String driverPhoto;
    private String customerName;
    private String customerMobile;
    private String carNum;

    private double averageFee; // 客人消费

    public double getAverageFee() {
        return averageFee;
    }

    public void setAverageFee(double averageFee) {
        this.averageFee = averageFee;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * This order-level end point is separate from the end points stored in each Destination of
     * destinationList.
     */
    private String endLocation; // 目的地
    private double endLt; // 目的地纬度
    private double endLg; // 目的地经度

    /**
     * Like Destination.getEndLocation, this stores the placeholder into the field when it is null
     * or empty, so the getter changes state on first read.
     */
    public String getEndLocation() {
        if(TextUtils.isEmpty(endLocation)) {
            endLocation="暂无目的地";
        }
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public double getEndLt() {
        return endLt;
    }

    public void setEndLt(double endLt) {
        this.endLt = endLt;
    }

    public double getEndLg() {
        return endLg;
    }

    public void setEndLg(double endLg) {
        this.endLg = endLg;
    }

    public double getDriverScore() {
        return driverScore;
    }

    public void setDriverScore(double driverScore) {
        this.driverScore = driverScore;
    }

    private double driverScore; // 司机评分

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerLocQueryId() {
        return customerLocQueryId;
    }

    public void setCustomerLocQueryId(String customerLocQueryId) {
        this.customerLocQueryId = customerLocQueryId;
    }

    private String customerPhone; // 乘客号码

    public byte getBroadcastDistrict() {
        return broadcastDistrict;
    }

    public void setBroadcastDistrict(byte broadcastDistrict) {
        this.broadcastDistrict = broadcastDistrict;
    }

    public List<Integer> getSpecialTips() {
        return specialTips;
    }

    public void setSpecialTips(List<Integer> specialTips) {
        this.specialTips = specialTips;
    }

    public List<CarPoolLocations> getLocations() {
        return locations;
    }

    public void setLocations(List<CarPoolLocations> locations) {
        this.locations = locations;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    /**
     * A static nested class. Both getters turn null into an empty string, so callers can use the
     * result without a null check.
     */
    public static class CustomerLevelInfo implements Serializable{
        public String getLevelIcon() {
            return levelIcon == null?"":levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public String getLevelName() {
            return levelName == null?"":levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        /**
         * These fields are public, so reading them directly bypasses the getters and can yield
         * null.
         */
        public String levelIcon;
        public String levelName;

        /**
         * Uses the raw fields rather than the getters, so an unset value prints as the text null
         * instead of an empty string.
         */
        @Override
        public String toString() {
            return "CustomerLevelInfo{" +
                    "levelName='" + levelName + '\'' +
                    ", levelIcon='" + levelIcon + '\'' +
                    '}';
        }
    }

    /**
     * This thanksFee belongs to the relay-order message and is not linked to the Order's own
     * thanksFee field.
     */
    public class DirectMsgs implements Serializable{
        double thanksFee ;

        public double getThanksFee() {
            return thanksFee;
        }

        public void setThanksFee(double thanksFee) {
            this.thanksFee = thanksFee;
        }
    }

    public int getUseTimeMinute() {
        return useTimeMinute;
    }

    public void setUseTimeMinute(int useTimeMinute) {
        this.useTimeMinute = useTimeMinute;
    }

    /**
     * useTimeMinute and backUseTimeMinute default to 0 and are stored independently.
     */
    private int useTimeMinute;

    private int backUseTimeMinute;

    public int getBackUseTimeMinute() {
        return backUseTimeMinute;
    }

    public void setBackUseTimeMinute(int backUseTimeMinute) {
        this.backUseTimeMinute = backUseTimeMinute;
    }

    private List<String> customerTag; // 乘客标签

    public List<String> getCustomerTag() {
        return customerTag;
    }

    public void setCustomerTag(List<String> customerTag) {
        this.customerTag = customerTag;
    }

    private int driverSex; // 司机性别

    private String formatDate; // 开始时间

    public String getFormatEndDate() {
        return formatEndDate;
    }

    public void setFormatEndDate(String formatEndDate) {
        this.formatEndDate = formatEndDate;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCustomerPhoto() {
        return customerPhoto;
    }

    public void setCustomerPhoto(String customerPhoto) {
        this.customerPhoto = customerPhoto;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    private String customerPhoto;

    public int getDriverMinute() {
        return driverMinute;
    }

    public void setDriverMinute(int driverMinute) {
        this.driverMinute = driverMinute;
    }

    private int driverMinute;

    private String driverToken;

    private String content;

    private String startDistrict;

    public String getStartDistrict() {
        return startDistrict;
    }

    public void setStartDistrict(String startDistrict) {
        this.startDistrict = startDistrict;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDriverToken() {
        return driverToken;
    }

    public void setDriverToken(String driverToken) {
        this.driverToken = driverToken;
    }

    public int getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(int customerSex) {
        this.customerSex = customerSex;
    }

    public double getHighSpeedCost() {
        return highSpeedCost;
    }

    public void setHighSpeedCost(double highSpeedCost) {
        this.highSpeedCost = highSpeedCost;
    }

    public double getBridgeCost() {
        return bridgeCost;
    }

    public void setBridgeCost(double bridgeCost) {
        this.bridgeCost = bridgeCost;
    }

    public double getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(double otherCost) {
        this.otherCost = otherCost;
    }

    /**
     * When bizType is 9, this returns formatDate and formatEndDate joined by a hyphen. String
     * concatenation turns a null part into the text null, so formatDate "08:00" with no end date
     * gives "08:00-null". Any other bizType returns formatDate unchanged.
     */
    public String getFormatDate() {
        if(bizType==9){
             return formatDate+"-"+formatEndDate;
        }
        return formatDate;
    }

    /**
     * Always returns formatDate alone, whatever the bizType, for the grab screen.
     */
    public String getFormatDateForRobing() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    private String carType;
    private String carColor;

    public Integer getCountPersion() {
        return countPersion;
    }

    public void setCountPersion(Integer countPersion) {
        this.countPersion = countPersion;
    }

    /**
     * A primitive int that defaults to 0, even though its comment calls it a route name.
     */
    private int lineId; // 线路名称
    /**
     * Boxed, so getCountPersion returns null when the count is absent.
     */
    private Integer countPersion; // 线路抢单人数
    private String startBillTime; // 开始计费时间

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    private Date orderSuccessTime;// 订单完成的时间

    public String getStartBillTime() {
        return startBillTime;
    }

    public void setStartBillTime(String startBillTime) {
        this.startBillTime = startBillTime;
    }

    /**
     * A static nested class. Its setters return this so they can be chained, for example new
     * OnsiteInfo().setNeedOnsite(true).setOnsiteFee("5").
     */
    public static class OnsiteInfo implements Serializable{
        private boolean needOnsite; // 是否需要中转，true是需要，false是不需要
        private String onsiteFee;

        /**
         * Turns null into an empty string. needOnsite defaults to false.
         */
        public String getOnsiteFee() {
            return onsiteFee == null ? "" : onsiteFee;
        }

        public boolean isNeedOnsite() {
            return needOnsite;
        }

        public OnsiteInfo setNeedOnsite(boolean needOnsite) {
            this.needOnsite = needOnsite;
            return this;
        }

        public OnsiteInfo setOnsiteFee(String onsiteFee) {
            this.onsiteFee = onsiteFee;
            return this;
        }

    }

    private OnsiteInfo startOnsiteInfo;// 起点中转信息

    public OnsiteInfo getStartOnsiteInfo() {
        return startOnsiteInfo;
    }

    /**
     * Returns this so the call can be chained with setTotalFeeExcludeOnsite and setOnsiteFee,
     * which also return the order.
     */
    public Order setStartOnsiteInfo(OnsiteInfo startOnsiteInfo) {
        this.startOnsiteInfo = startOnsiteInfo;
        return this;
    }

    public void setCurrentOrder(CurrentOrder currentOrder) {
        this.currentOrder = currentOrder;
    }

    public CurrentOrder getCurrentOrder() {
        return currentOrder;
    }

    private CurrentOrder currentOrder;

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    /**
     * Defaults to 0, the first value its comment lists.
     */
    private int groupType;//订单组类型0:标准订单组 ，1:普通订单组,2：闪推

    private int groupOrderType;

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupOrderType() {
        return groupOrderType;
    }

    public void setGroupOrderType(int groupOrderType) {
        this.groupOrderType = groupOrderType;
    }

    public List<Long> getUseDateList() {
        return useDateList;
    }

    public void setUseDateList(List<Long> useDateList) {
        this.useDateList = useDateList;
    }

    public int getUseDateSelectType() {
        return useDateSelectType;
    }

    public void setUseDateSelectType(int useDateSelectType) {
        this.useDateSelectType = useDateSelectType;
    }

    private String useDateStr;

    public String getUseDateStr() {
        return useDateStr;
    }

    public void setUseDateStr(String useDateStr) {
        this.useDateStr = useDateStr;
    }

    /**
     * Defaults to 0, the first listed choice.
     */
    private int useDateSelectType;//0指定具体，1每天，2：每周

    public ImInfoEntrance getImInfoEntrance() {
        return imInfoEntrance;
    }

    public void setImInfoEntrance(ImInfoEntrance imInfoEntrance) {
        this.imInfoEntrance = imInfoEntrance;
    }

    /**
     * An inner class with package-private fields, created with this order in the imInfoEntrance
     * initializer. Its booleans default to false and msg defaults to null.
     */
    public class ImInfoEntrance implements Serializable{
        boolean show; // 可以与乘客即时通讯（true为可以，false为不可以）
        boolean canTalk; // 双方能否聊天
        String msg; // 文案

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isCanTalk() {
            return canTalk;
        }

        public void setCanTalk(boolean canTalk) {
            this.canTalk = canTalk;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

    public List<String> getOrderTips() {
        return orderTips;
    }

    public void setOrderTips(List<String> orderTips) {
        this.orderTips = orderTips;
    }

    /**
     * The list orderTips and the single string orderTip are independent fields.
     */
    private List<String> orderTips;

    public String getOrderTip() {
        return orderTip;
    }

    public void setOrderTip(String orderTip) {
        this.orderTip = orderTip;
    }

    public Order setTotalFeeExcludeOnsite(String totalFeeExcludeOnsite) {
        this.totalFeeExcludeOnsite = totalFeeExcludeOnsite;
        return this;
    }

    /**
     * Returns an empty string instead of null, as getOnsiteFee below also does.
     */
    public String getTotalFeeExcludeOnsite() {
        return totalFeeExcludeOnsite == null ? "" : totalFeeExcludeOnsite;
    }

    private String totalFeeExcludeOnsite;

    public String getScheduleFee() {
        return scheduleFee;
    }

    public void setScheduleFee(String scheduleFee) {
        this.scheduleFee = scheduleFee;
    }


    public Order setOnsiteFee(String onsiteFee) {
        this.onsiteFee = onsiteFee;
        return this;
    }

    public String getOnsiteFee() {
        return onsiteFee == null ? "" : onsiteFee;
    }

    private String onsiteFee;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Another accessor for robWaitSeconds. It reads the same value as getRobWaitSeconds.
     */
    public int getCountDownRobb() {
        return robWaitSeconds;
    }

    public void setCountDownRobb(int robWaitSeconds) {
        this.robWaitSeconds = robWaitSeconds;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getUseDateDesc() {
        return useDateDesc;
    }

    public void setUseDateDesc(String useDateDesc) {
        this.useDateDesc = useDateDesc;
    }

    /**
     * Scans destinationList in order and returns the position of the first entry whose
     * destinationStatus is 1. With statuses [2, 1, 1] it returns 1. When no entry matches, it
     * returns 0, the same value as when the first entry matches, so [0, 0] and [1, 0] both give 0.
     * A null list or a null element throws NullPointerException.
     */
    public int inServiceIndex(){
        for (Destination destination : getDestinationList()){
            if(destination.getDestinationStatus()==1){
               // indexOf scans the list again. Destination does not override equals, so this
               // matches the same instance the loop just found and returns its position.
               return getDestinationList().indexOf(destination);
            }
        }
        return 0;
    }

    public double getParkCost() {
        return parkCost;
    }

    public void setParkCost(double parkCost) {
        this.parkCost = parkCost;
    }

    private int smsPolicy;

    public int getSmsPolicy() {
        return smsPolicy;
    }

    public void setSmsPolicy(int smsPolicy) {
        this.smsPolicy = smsPolicy;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String companyId;

    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getAdvanceStatus() {
        return advanceStatus;
    }

    public void setAdvanceStatus(int advanceStatus) {
        this.advanceStatus = advanceStatus;
    }

    public int getConfirmWay() {
        return confirmWay;
    }

    public void setConfirmWay(int confirmWay) {
        this.confirmWay = confirmWay;
    }

    /**
     * Defaults to 0, which is neither of the two listed ways.
     */
    private int confirmWay;//跨城订单确认方式：1-人工；2-自动

    public Date getCustomerGetIn() {
        return customerGetIn;
    }

    public void setCustomerGetIn(Date customerGetIn) {
        this.customerGetIn = customerGetIn;
    }

    public Date getCustomerGetOut() {
        return customerGetOut;
    }

    public void setCustomerGetOut(Date customerGetOut) {
        this.customerGetOut = customerGetOut;
    }

    public Date getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Date arriveTime) {
        this.arriveTime = arriveTime;
    }

    private Date arriveTime;

    private int editDestination;

    public int getEditDestination() {
        return editDestination;
    }

    public void setEditDestination(int editDestination) {
        this.editDestination = editDestination;
    }

    /**
     * Boxed, so getVersion returns null when absent.
     */
    private Double version;

    public Double getVersion() {
        return version;
    }

    public void setVersion(Double version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Order){
            return this.orderNo == ((Order) obj).getOrderNo();
        }
        return false;
    }

    public Date getOrderSuccessTime() {
        return orderSuccessTime;
    }

    public String getStartLocationDetail() {
        return startLocationDetail;
    }

    public void setStartLocationDetail(String startLocationDetail) {
        this.startLocationDetail = startLocationDetail;
    }

    public void setOrderSuccessTime(Date orderSuccessTime) {
        this.orderSuccessTime = orderSuccessTime;
    }

    /**
     * A static nested class whose four fields are all text and null until set.
     */
    public static class FeeDTO implements Serializable {
        private String fee;
        private String feeName;
        private String spec;
        private String value;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFeeName() {
            return feeName;
        }

        public void setFeeName(String feeName) {
            this.feeName = feeName;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * An inner class, so an instance needs an enclosing Order, and its nested DailyUseInfoListBean
     * in turn needs an enclosing MonthUseInfoListBean. Serializing a day entry therefore also
     * writes its month entry and the Order.
     */
    public class MonthUseInfoListBean implements Serializable {
        private List<DailyUseInfoListBean> dailyUseInfoList;
        private String yearAndMonth;

        public List<DailyUseInfoListBean> getDailyUseInfoList() {
            return dailyUseInfoList;
        }

        public void setDailyUseInfoList(List<DailyUseInfoListBean> dailyUseInfoList) {
            this.dailyUseInfoList = dailyUseInfoList;
        }

        public String getYearAndMonth() {
            return yearAndMonth;
        }

        public void setYearAndMonth(String yearAndMonth) {
            this.yearAndMonth = yearAndMonth;
        }

        public class DailyUseInfoListBean implements Serializable {
            private int nannyServeStatus;
            /**
             * A long date value. The field defaults to 0 until setUseDate is called.
             */
            private long useDate;

            public int getNannyServeStatus() {
                return nannyServeStatus;
            }

            public void setNannyServeStatus(int nannyServeStatus) {
                this.nannyServeStatus = nannyServeStatus;
            }

            public long getUseDate() {
                return useDate;
            }

            public void setUseDate(long useDate) {
                this.useDate = useDate;
            }
        }
    }
}
