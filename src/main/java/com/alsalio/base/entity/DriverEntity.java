/*
 * Holds one driver's profile, vehicle, licence, order-count and online data as a serializable bean
 * whose methods only store and return fields. A caller can build it empty or with just an id and
 * then fill it through setters. A caller can also pass everything at once to the long positional
 * constructor. No method checks, converts or derives a value, so a reader sees exactly what was
 * last stored. Several fields look alike but are separate, such as uid, userid and userId,
 * driverName and name, or isOnline and online, and nothing keeps them in step.
 */
package com.alsalio.base.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no custom hooks, so default Java serialization writes every field
 * declared below, including the counters and both online flags.
 */
public class DriverEntity implements Serializable {

    /**
     * A boxed Long, so id is null until set, while the primitive fields below start at 0 or false.
     */
    private Long id;
    private String uid;
    private String icon;
    private String iconUrl;
    private String carNumber;
    /**
     * carMode, carDetailMode and passType are plain int codes, stored and returned unchanged.
     */
    private int carMode;
    private int carDetailMode;
    private int passType;
    /**
     * All images sit in one String; splitting it into several entries, if needed, is left to
     * whoever reads it.
     */
    private String images;
    /*10:草稿  20:未审核   30:认证过 40:审核未通过  50:封停*/
    private int state;
    /**
     * The three licence Strings are separate fields, and each may be null on its own.
     */
    private String driversLicense;
    private String drivingLicense;
    private String operationLicense;
    /**
     * maxWeight and maxVolume are ints, while weight and volume below are doubles that the full
     * constructor fills from int parameters.
     */
    private int maxWeight;
    private int maxVolume;
    /**
     * applyTime, verifiedTime, created and updated are ints, unlike the long counters, and no
     * method here fills them automatically.
     */
    private int applyTime;
    private int verifiedTime;
    private String driverName;
    private String phoneNumber;
    /**
     * The four order counters are independent longs starting at 0; nothing here requires, for
     * example, totalOrders to be at least todayOrders.
     */
    private long todayOrders;
    private long curOrders;
    private long curMonthOrders;
    private long totalOrders;
    private int created;
    private int updated;

    private double score;
    /**
     * Read by getIsOnline; the separate online field further down is read by getOnline, and
     * setting one leaves the other as it was.
     */
    private boolean isOnline;
    /**
     * userid, userId and uid are three distinct String fields, each read only through its own
     * getter.
     */
    private String userid;
    /**
     * freeze and carState are bare int codes; no set of allowed values is enforced here.
     */
    private int freeze;
    private int carState;
    private double weight;
    private double volume;
    private String gid;
    /**
     * cityCode is an int here, while KDLocationEntity keeps its cityCode as a String, so moving a
     * value from one to the other needs a conversion.
     */
    private int cityCode;
    private String recommendUrl;
    private int distanceType;

    /*车厢号*/
    private String trailerNo;

    /*社会车辆，转包车辆 1: 自主车辆, 2: 社会车辆 3: 转包车辆*/
    private int shareType;
    /*队长ID*/
    private String captainUserName;
    /**
     * allocateRate accepts any double; no range such as 0 to 1 is checked.
     */
    private double allocateRate;
    private String userId;
    /**
     * Independent of driverName; setting either leaves the other unchanged.
     */
    private String name;
    /*是否在线*/
    private boolean online;
    private String groupName;
    /**
     * The whole virtual gid list is kept as one String rather than a List.
     */
    private String virtualGidList;

    private String district;

    /**
     * hostAddress and path are declared after district, but the full constructor takes them right
     * after trailerNo and before shareType, so positional arguments must follow the constructor's
     * order, not this one.
     */
    private String hostAddress;
    private String path;
    private String idCard;

    /**
     * 用户距离
     */
    private int distance;

    /**
     * Leaves every reference field null, numbers at 0 and booleans false, ready to be filled by
     * setters.
     */
    public DriverEntity() {
    }

    /**
     * Sets only id; everything else keeps its default.
     */
    public DriverEntity(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field except idCard in one call. weight and volume are int parameters here and
     * widen on assignment, so passing 12 stores 12.0. A fractional value can only come through
     * setWeight or setVolume.
     */
    public DriverEntity(Long id, String uid, String icon, String iconUrl, String carNumber, int carMode,
            int carDetailMode, int passType, String images, int state, String driversLicense, String drivingLicense,
            String operationLicense, int maxWeight, int maxVolume, int applyTime, int verifiedTime, String driverName,
            String phoneNumber, long todayOrders, long curOrders, long curMonthOrders, long totalOrders, int created,
            int updated, double score, boolean isOnline, String userid, int freeze, int carState, int weight, int volume,
            String gid, int cityCode, String recommendUrl, int distanceType, String trailerNo, String hostAddress,
            String path, int shareType, String captainUserName, double allocateRate, String userId, String name,
            boolean online, String groupName, String virtualGidList, String district, int distance) {
        this.id = id;
        this.uid = uid;
        this.icon = icon;
        this.iconUrl = iconUrl;
        this.carNumber = carNumber;
        this.carMode = carMode;
        this.carDetailMode = carDetailMode;
        this.passType = passType;
        this.images = images;
        // state is stored as given; a value outside the codes listed at its declaration is not
        // rejected.
        this.state = state;
        this.driversLicense = driversLicense;
        this.drivingLicense = drivingLicense;
        this.operationLicense = operationLicense;
        this.maxWeight = maxWeight;
        this.maxVolume = maxVolume;
        this.applyTime = applyTime;
        this.verifiedTime = verifiedTime;
        this.driverName = driverName;
        this.phoneNumber = phoneNumber;
        this.todayOrders = todayOrders;
        this.curOrders = curOrders;
        this.curMonthOrders = curMonthOrders;
        this.totalOrders = totalOrders;
        this.created = created;
        this.updated = updated;
        this.score = score;
        this.isOnline = isOnline;
        this.userid = userid;
        this.freeze = freeze;
        this.carState = carState;
        this.weight = weight;
        this.volume = volume;
        this.gid = gid;
        this.cityCode = cityCode;
        this.recommendUrl = recommendUrl;
        this.distanceType = distanceType;
        this.trailerNo = trailerNo;
        this.hostAddress = hostAddress;
        this.path = path;
        this.shareType = shareType;
        this.captainUserName = captainUserName;
        this.allocateRate = allocateRate;
        this.userId = userId;
        this.name = name;
        this.online = online;
        this.groupName = groupName;
        this.virtualGidList = virtualGidList;
        this.district = district;
        this.distance = distance;
    }

    public Long getId() {
        return id;
    }

    /**
     * Overwrites id, and passing null clears it.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public int getCarMode() {
        return carMode;
    }

    public void setCarMode(int carMode) {
        this.carMode = carMode;
    }

    public int getCarDetailMode() {
        return carDetailMode;
    }

    public void setCarDetailMode(int carDetailMode) {
        this.carDetailMode = carDetailMode;
    }

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDriversLicense() {
        return driversLicense;
    }

    public void setDriversLicense(String driversLicense) {
        this.driversLicense = driversLicense;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getOperationLicense() {
        return operationLicense;
    }

    public void setOperationLicense(String operationLicense) {
        this.operationLicense = operationLicense;
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(int applyTime) {
        this.applyTime = applyTime;
    }

    public int getVerifiedTime() {
        return verifiedTime;
    }

    public void setVerifiedTime(int verifiedTime) {
        this.verifiedTime = verifiedTime;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getTodayOrders() {
        return todayOrders;
    }

    public void setTodayOrders(long todayOrders) {
        this.todayOrders = todayOrders;
    }

    public long getCurOrders() {
        return curOrders;
    }

    public void setCurOrders(long curOrders) {
        this.curOrders = curOrders;
    }

    public long getCurMonthOrders() {
        return curMonthOrders;
    }

    public void setCurMonthOrders(long curMonthOrders) {
        this.curMonthOrders = curMonthOrders;
    }

    public long getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(long totalOrders) {
        this.totalOrders = totalOrders;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Named after the isOnline field rather than using an is-prefix; it returns only that flag,
     * never the online field.
     */
    public boolean getIsOnline() {
        return this.isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getFreeze() {
        return freeze;
    }

    public void setFreeze(int freeze) {
        this.freeze = freeze;
    }

    public int getCarState() {
        return carState;
    }

    public void setCarState(int carState) {
        this.carState = carState;
    }

    /**
     * Returns the double weight, which holds a fraction only if setWeight stored one, since the
     * full constructor passes whole numbers.
     */
    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public int getDistanceType() {
        return distanceType;
    }

    public void setDistanceType(int distanceType) {
        this.distanceType = distanceType;
    }

    public String getTrailerNo() {
        return trailerNo;
    }

    public void setTrailerNo(String trailerNo) {
        this.trailerNo = trailerNo;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getCaptainUserName() {
        return captainUserName;
    }

    public void setCaptainUserName(String captainUserName) {
        this.captainUserName = captainUserName;
    }

    public double getAllocateRate() {
        return allocateRate;
    }

    public void setAllocateRate(double allocateRate) {
        this.allocateRate = allocateRate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the online field, which setIsOnline does not touch.
     */
    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getVirtualGidList() {
        return virtualGidList;
    }

    public void setVirtualGidList(String virtualGidList) {
        this.virtualGidList = virtualGidList;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * distance is an int, so setDistance takes whole units only.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns null unless setIdCard has stored a value, because no constructor assigns it.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
