/*
 * Holds one driver's profile, account, qualification and income data as a plain mutable bean that
 * implements Serializable, so it can be passed or stored as a unit. Every field is read and
 * written only through its own getter and setter, with no validation, derived values or
 * cross-field rules, so any consistency between fields is up to the code that fills it. Primitive
 * fields start at 0, while wrapper, String and Date fields start null. That means an unset wrapper
 * value can be told apart from zero, but an unset primitive one cannot. Two setters return the
 * instance for chaining; the rest return void.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.Date;

public class Driver implements Serializable {

    /**
     * Public constant with the value 4; no code in this class reads it, so changing it only
     * affects code elsewhere that compares against it.
     */
    public static final int DRIVER_TYPE_TAXI = 4;

    private String apn;
    private String authorCreate;
    /**
     * Held as a Date while authorCreate above is a String, so the two are set and read through
     * different types.
     */
    private Date authorUpdate;
    /**
     * Amounts here and in baseTotalIncome, returnIncome and totalIncome are boxed Doubles: null
     * means unset, and using one in arithmetic unboxes it and throws NullPointerException when it
     * is null.
     */
    private Double balance;
    private Double baseTotalIncome;
    private String birthPlace;
    private String carNumber;
    private String cardNo;
    private String cityCode;
    private String cityName;
    private String contractNumber;
    /**
     * Date fields are mutable objects stored by reference, so the setter keeps the caller's
     * instance and the getter hands the same instance back.
     */
    private Date createtime;
    /**
     * Primitive int, so a driver whose age was never set reads as 0, the same as a real value of
     * 0.
     */
    private int driveAge;
    private Date drivelicenseDate;
    /**
     * Primitive long defaulting to 0; a Driver built without calling setDriverNo reports driver
     * number 0 rather than null.
     */
    private long driverNo;
    /**
     * 司机注册车型 */
    private int driverTransportType;
    private String educateDegree;
    private String email;
    /**
     * Primitive int with no range check; any int passed to setEntryStatus is stored as given.
     */
    private int entryStatus;
    /**
     * Kept as a String, so any numeric rate has to be parsed by the reader, and a malformed value
     * is not rejected here.
     */
    private String evaluateRate;
    private String externalId;
    /**
     * 访问流程步骤
     */
    private Integer flowStep;
    /**
     * Boxed like weight below, so both may be null when the source carried no value.
     */
    private Double height;
    /**
     * 邀请码
     */
    private String inviteCode;
    /**
     * 是否合格
     */
    private Integer isQualified;
    /**
     * 证件是否执业
     */
    private Integer isSpecificduty;
    /**
     * Boxed Integer, so unlike the int fields it can be null and must be checked before unboxing.
     */
    private Integer labId;
    private String leaseNo;
    /**
     * 证件号
     */
    private String licenceNo;
    private String livePlace;
    private String name;
    /**
     * 是否在线
     */
    private Integer online;
    private String otherInviteCode;
    private String phone;
    private String photo;
    private String pushId;
    private Date qualifiedDate;
    /**
     * Primitive int, unlike the boxed flowStep above, so a missing register step reads as 0 while
     * a missing flow step reads as null.
     */
    private int registerStep;
    private Double returnIncome;
    /**
     * Stored independently of serviceTypeName; the class never derives one from the other, so
     * setting one leaves the other unchanged.
     */
    private int serviceType;
    private String serviceTypeName;
    /**
     * Primitive int defaulting to 0 with no range check.
     */
    private int sex;
    private String token;
    private Double totalIncome;
    /**
     * Boxed Integer; reading it into an int when it is null throws NullPointerException.
     */
    private Integer totalService;
    private Date updatetime;
    /**
     * Boxed Double, so it can be null; nothing in this class changes it on updates.
     */
    private Double version;
    private Double weight;

    public String getApn() {
        return apn;
    }

    public String getAuthorCreate() {
        return authorCreate;
    }

    public Date getAuthorUpdate() {
        return authorUpdate;
    }

    public Double getBalance() {
        return balance;
    }

    public Double getBaseTotalIncome() {
        return baseTotalIncome;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    /**
     * Returns the stored Date itself, so calling setTime on the result changes this driver's
     * createtime too.
     */
    public Date getCreatetime() {
        return createtime;
    }

    public int getDriveAge() {
        return driveAge;
    }

    public Date getDrivelicenseDate() {
        return drivelicenseDate;
    }

    public long getDriverNo() {
        return driverNo;
    }

    public int getDriverTransportType() {
        return driverTransportType;
    }

    public String getEducateDegree() {
        return educateDegree;
    }

    public String getEmail() {
        return email;
    }

    public int getEntryStatus() {
        return entryStatus;
    }

    public String getEvaluateRate() {
        return evaluateRate;
    }

    public String getExternalId() {
        return externalId;
    }

    public Integer getFlowStep() {
        return flowStep;
    }

    public Double getHeight() {
        return height;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public Integer getIsQualified() {
        return isQualified;
    }

    public Integer getIsSpecificduty() {
        return isSpecificduty;
    }

    public Integer getLabId() {
        return labId;
    }

    public String getLeaseNo() {
        return leaseNo;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public String getLivePlace() {
        return livePlace;
    }

    public String getName() {
        return name;
    }

    public Integer getOnline() {
        return online;
    }

    public String getOtherInviteCode() {
        return otherInviteCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPushId() {
        return pushId;
    }

    public Date getQualifiedDate() {
        return qualifiedDate;
    }

    public int getRegisterStep() {
        return registerStep;
    }

    public Double getReturnIncome() {
        return returnIncome;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public Integer getTotalService() {
        return totalService;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public Double getVersion() {
        return version;
    }

    public Double getWeight() {
        return weight;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setAuthorCreate(String authorCreate) {
        this.authorCreate = authorCreate;
    }

    public void setAuthorUpdate(Date authorUpdate) {
        this.authorUpdate = authorUpdate;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setBaseTotalIncome(Double baseTotalIncome) {
        this.baseTotalIncome = baseTotalIncome;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setDriveAge(int driveAge) {
        this.driveAge = driveAge;
    }

    public void setDrivelicenseDate(Date drivelicenseDate) {
        this.drivelicenseDate = drivelicenseDate;
    }

    /**
     * Overwrites the primitive number; there is no way to return it to an unset state other than
     * setting 0.
     */
    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public void setDriverTransportType(int driverTransportType) {
        this.driverTransportType = driverTransportType;
    }

    public void setEducateDegree(String educateDegree) {
        this.educateDegree = educateDegree;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntryStatus(int entryStatus) {
        this.entryStatus = entryStatus;
    }

    public void setEvaluateRate(String evaluateRate) {
        this.evaluateRate = evaluateRate;
    }

    /**
     * Returns this so calls can chain, for example new Driver().setExternalId(id).setLeaseNo(no);
     * most other setters return void and cannot be chained.
     */
    public Driver setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public void setFlowStep(Integer flowStep) {
        this.flowStep = flowStep;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsQualified(Integer isQualified) {
        this.isQualified = isQualified;
    }

    public void setIsSpecificduty(Integer isSpecificduty) {
        this.isSpecificduty = isSpecificduty;
    }

    public void setLabId(Integer labId) {
        this.labId = labId;
    }

    /**
     * Returns this like setExternalId, which lets it follow that call in a chain.
     */
    public Driver setLeaseNo(String leaseNo) {
        this.leaseNo = leaseNo;
        return this;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public void setLivePlace(String livePlace) {
        this.livePlace = livePlace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setOtherInviteCode(String otherInviteCode) {
        this.otherInviteCode = otherInviteCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Stores the caller's Date reference, so later changes to that Date object also change
     * qualifiedDate here.
     */
    public void setQualifiedDate(Date qualifiedDate) {
        this.qualifiedDate = qualifiedDate;
    }

    public void setRegisterStep(int registerStep) {
        this.registerStep = registerStep;
    }

    public void setReturnIncome(Double returnIncome) {
        this.returnIncome = returnIncome;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalService(Integer totalService) {
        this.totalService = totalService;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setVersion(Double version) {
        this.version = version;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}
