/*
 * Holds one flat record of string values, read and written through one getter and one setter per
 * field, with no parsing, validation or defaulting in between. Every field starts as null, and
 * each getter returns whatever its setter last stored, null included. The only link between
 * records is the service field, which holds another CommonBean so that one record can carry a
 * nested one. No method touches more than one field, so calls may come in any order. It implements
 * Serializable without declaring a serialVersionUID, so the runtime derives one from the class
 * shape, and adding, removing or retyping a field changes it.
 */
package com.melneNo.bean;

import java.io.Serializable;

/**
 * 通用的bean，里面字段有些可能用不上
 */

public class CommonBean implements Serializable {
    //调理接待地点
    private String atitude;
    /**
     * longitude and atitude are both Strings. Nothing here checks that they parse as numbers or
     * that both are set together, so a reader must handle either one being null or non-numeric.
     */
    private String longitude;
    private String pay_tip;
    /**
     * pre_price here and preprice further down are two separate fields. Setting one leaves the
     * other untouched, so a caller must read the one its source actually filled.
     */
    private String pre_price;
    private String grab_time;
    private String distance;
    private String service_end_time;
    private String service_start_time;
    /**
     * start_price and end_price are stored independently as text. No check keeps start below end
     * or keeps either value numeric.
     */
    private String start_price;
    private String end_price;
    private String title;//派单列表  调理标题
    /**
     * Because this flag is a String, compare it with "1".equals(compete) rather than ==. A null
     * value matches neither of the two documented states.
     */
    private String compete;//是否是竞争订单  0否1是
    private String origin;
    private String titlepic;
    private String good_comment_count;
    private String bad_comment_count;
    private String ftitlepic;
    /**
     * spend_time, like the time fields above, is free text. No unit or format is enforced here.
     */
    private String spend_time;
    private String fav_emp;//调理师收藏数
    private String fav_ser;//调理项目收藏数
    private String favo;
    /**
     * address here and store_address further down are independent fields. Which one a record fills
     * depends on whatever set it.
     */
    private String address;//订单地址
    private String age;
    private String glass;
    private String adapt_people;
    private String job_year;
    private String status_text;
    private String nickname;//派单列表  会员昵称
    private String realname;//派单列表  会员真实姓名
    private String sex;
    /**
     * token is not marked transient, so Java serialization of this bean writes it out with every
     * other field.
     */
    private String token;
    private String base_price;
    private String origin_price;
    private String employee_language;
    private String degree;
    private String is_marriage;
    private String service_times;
    /**
     * Compare this state by value, for example "2".equals(grab_status). Any other text, or null,
     * falls outside the three documented states and is passed through unchanged.
     */
    private String grab_status;//抢单状态0未开始1进行中2结束
    private String training_experience;
    /**
     * Each width and height pair is set by its own setter, so a bean can carry a width without a
     * height or the reverse. Code that sizes an image from these should check both.
     */
    private String training_experience_width;
    private String training_experience_height;

    /**
     * service_steps and service_goods are kept as plain text alongside their own width and height
     * fields. Those sizes are not derived from the text.
     */
    private String service_steps;
    private String service_goods;
    private String service_steps_width;
    private String service_steps_height;
    private String service_goods_width;
    private String service_goods_height;

    /**
     * This flag follows the same string convention as compete. Test it with equals, and expect
     * null when the source omitted it.
     */
    private String is_ma_item;//是否是美甲项目   0不是1是


    private String service_id;

    private String status;//调理状态

    /**
     * id, order_id and order_no are distinct fields, and nothing keeps them linked. None of them
     * is used by equals or hashCode, which this class leaves as Object's identity versions.
     */
    private String id;
    private String order_id;
    private String order_no;
    private String mobile;
    private String price;
    private String preprice;
    /**
     * back_order and the three counts at the end of the field list are numbers kept as text.
     * Parsing them is the caller's job, and an empty or null value must be handled there.
     */
    private String back_order;//退单数
    private String coupons;
    private String full_order;//是否支持整单
    /**
     * prepay_percent is only stored. No range such as 0 to 100 is enforced, and nothing here
     * applies it to a price.
     */
    private String prepay_percent;//调理师预付款比例
    private String create_time;

    private String store_id;

    private String store_title;
    private String store_address;
    private String coupons_id;
    private String intro;
    private String wait_pay;//待支付数量
    private String servicing;//调理中
    private String wait_comment;//待评价

    /**
     * Accessors come in get/set pairs that each read or write exactly one field and do nothing
     * else. The pairs do not follow the order in which the fields are declared.
     */
    public String getEnd_price() {
        return end_price;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getAtitude() {
        return atitude;
    }

    public void setAtitude(String atitude) {
        this.atitude = atitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCompete() {
        return compete;
    }

    public void setCompete(String compete) {
        this.compete = compete;
    }

    public String getPay_tip() {
        return pay_tip;
    }

    /**
     * The store accessors sit between getPay_tip and setPay_tip. They touch only store_id,
     * store_title and store_address.
     */
    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_title() {
        return store_title;
    }

    public void setStore_title(String store_title) {
        this.store_title = store_title;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public void setPay_tip(String pay_tip) {
        this.pay_tip = pay_tip;
    }

    public String getPre_price() {
        return pre_price;
    }

    public void setPre_price(String pre_price) {
        this.pre_price = pre_price;
    }

    public String getGrab_time() {
        return grab_time;
    }

    public void setGrab_time(String grab_time) {
        this.grab_time = grab_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getGrab_status() {
        return grab_status;
    }

    public void setGrab_status(String grab_status) {
        this.grab_status = grab_status;
    }

    /**
     * Returns the nested bean held in service, or null if setService was never called. The
     * returned object is the same instance, so changes made to it show up through this bean.
     */
    public CommonBean getService() {
        return service;
    }

    /**
     * Stores the reference as given, without copying. Passing this bean itself is allowed and
     * makes it its own nested service.
     */
    public void setService(CommonBean service) {
        this.service = service;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    /**
     * This field is declared below its accessors, which Java allows. Because its type is
     * CommonBean, serializing this bean also serializes the nested one, and any bean that one
     * nests in turn.
     */
    private CommonBean service;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFav_ser() {
        return fav_ser;
    }

    public void setFav_ser(String fav_ser) {
        this.fav_ser = fav_ser;
    }

    public String getFav_emp() {
        return fav_emp;
    }

    public void setFav_emp(String fav_emp) {
        this.fav_emp = fav_emp;
    }

    public String getFull_order() {
        return full_order;
    }

    public void setFull_order(String full_order) {
        this.full_order = full_order;
    }

    public String getWait_pay() {
        return wait_pay;
    }

    public void setWait_pay(String wait_pay) {
        this.wait_pay = wait_pay;
    }

    public String getServicing() {
        return servicing;
    }

    public void setServicing(String servicing) {
        this.servicing = servicing;
    }

    public String getWait_comment() {
        return wait_comment;
    }

    public void setWait_comment(String wait_comment) {
        this.wait_comment = wait_comment;
    }

    public String getBack_order() {
        return back_order;
    }

    public void setBack_order(String back_order) {
        this.back_order = back_order;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getPrepay_percent() {
        return prepay_percent;
    }

    public void setPrepay_percent(String prepay_percent) {
        this.prepay_percent = prepay_percent;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreprice() {
        return preprice;
    }

    public void setPreprice(String preprice) {
        this.preprice = preprice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    /**
     * status holds the raw value, and status_text is a separate field. Setting one never updates
     * the other.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGlass() {
        return glass;
    }

    public void setGlass(String glass) {
        this.glass = glass;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
    }

    public String getGood_comment_count() {
        return good_comment_count;
    }

    public void setGood_comment_count(String good_comment_count) {
        this.good_comment_count = good_comment_count;
    }

    public String getBad_comment_count() {
        return bad_comment_count;
    }

    public void setBad_comment_count(String bad_comment_count) {
        this.bad_comment_count = bad_comment_count;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTraining_experience() {
        return training_experience;
    }

    public void setTraining_experience(String training_experience) {
        this.training_experience = training_experience;
    }

    public String getEmployee_language() {
        return employee_language;
    }

    public void setEmployee_language(String employee_language) {
        this.employee_language = employee_language;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getIs_marriage() {
        return is_marriage;
    }

    public void setIs_marriage(String is_marriage) {
        this.is_marriage = is_marriage;
    }

    public String getTraining_experience_width() {
        return training_experience_width;
    }

    public void setTraining_experience_width(String training_experience_width) {
        this.training_experience_width = training_experience_width;
    }

    public String getTraining_experience_height() {
        return training_experience_height;
    }

    public void setTraining_experience_height(String training_experience_height) {
        this.training_experience_height = training_experience_height;
    }

    public String getService_start_time() {
        return service_start_time;
    }

    public void setService_start_time(String service_start_time) {
        this.service_start_time = service_start_time;
    }

    public String getService_end_time() {
        return service_end_time;
    }

    public void setService_end_time(String service_end_time) {
        this.service_end_time = service_end_time;
    }

    public String getFtitlepic() {
        return ftitlepic;
    }

    public void setFtitlepic(String ftitlepic) {
        this.ftitlepic = ftitlepic;
    }

    public String getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(String spend_time) {
        this.spend_time = spend_time;
    }

    public String getAdapt_people() {
        return adapt_people;
    }

    public void setAdapt_people(String adapt_people) {
        this.adapt_people = adapt_people;
    }

    public String getService_steps() {
        return service_steps;
    }

    public void setService_steps(String service_steps) {
        this.service_steps = service_steps;
    }

    public String getService_goods() {
        return service_goods;
    }

    public void setService_goods(String service_goods) {
        this.service_goods = service_goods;
    }

    public String getService_steps_width() {
        return service_steps_width;
    }

    public void setService_steps_width(String service_steps_width) {
        this.service_steps_width = service_steps_width;
    }

    public String getService_steps_height() {
        return service_steps_height;
    }

    public void setService_steps_height(String service_steps_height) {
        this.service_steps_height = service_steps_height;
    }

    public String getService_goods_width() {
        return service_goods_width;
    }

    public void setService_goods_width(String service_goods_width) {
        this.service_goods_width = service_goods_width;
    }

    public String getService_goods_height() {
        return service_goods_height;
    }

    public void setService_goods_height(String service_goods_height) {
        this.service_goods_height = service_goods_height;
    }

    /**
     * favo is separate from fav_emp and fav_ser. Each setter changes only its own field.
     */
    public String getFavo() {
        return favo;
    }

    public void setFavo(String favo) {
        this.favo = favo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    /**
     * titlepic and ftitlepic are separate fields, so setting one leaves the other null if it was
     * never set.
     */
    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getService_times() {
        return service_times;
    }

    public void setService_times(String service_times) {
        this.service_times = service_times;
    }

    /**
     * Returns the raw flag string. No boolean view is offered, so callers decide between "0" and
     * "1" themselves.
     */
    public String getIs_ma_item() {
        return is_ma_item;
    }

    public void setIs_ma_item(String is_ma_item) {
        this.is_ma_item = is_ma_item;
    }
}
