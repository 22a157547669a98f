/*
 * Collects, as one flat object, every member any reply's data object may carry, so each call fills
 * only its own subset and the rest stay null; a list whose key is missing is null, not empty.
 * Jackson binds each member through its getter and setter and takes the member name as the JSON
 * key; errMsg is the only exception. Figures, flags and times are all kept as strings, exactly as
 * sent.
 */
package com.melneNo.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The "data" part of a server reply; also the logged-in user (TechnicianApplication.userBean).
 * Which members are filled depends on the call.
 */
public class DataBean {
	// messages: ErrMsg (JSON key "ErrMsg") on failure; result, message on some successes
	private String errMsg;
	private String result;
	private String message;
	// the logged-in user (login reply, restored from prefs)
	private String id;
	/**
	 * When this bean is TechnicianApplication.userBean, Communication's uploads send this value as
	 * the token form field, or an empty string if it is null.
	 */
	private String token;
	private String mobile;
	private String title;
	private String titlepic;
	private String sex;
	private String address;
	/**
	 * Age and working years are text, so a non-numeric value from the server is kept as it is
	 * rather than failing the parse.
	 */
	private String age;
	private String job_year;
	private String location;
	private String nickname;
	private String realname;
	// verification code (getCode)
	private String code;
	// home figures, shown as text
	private String score;
	/**
	 * These counters are text, so showing them needs no conversion, but arithmetic on them needs
	 * parsing.
	 */
	private String interview;
	private String compete;
	private String needService;
	private String finish;
	private String servicing;
	/**
	 * Fits AdvertViewPagerAdapter's list argument, and that adapter shows zero pages when this is
	 * null.
	 */
	private List<CarouselBean> carousel;
	// order lists and grab limits (numbers as text)
	private List<CommonBean> orders;
	/**
	 * Limits arrive as text, so any comparison against a time needs them parsed first.
	 */
	private String grab_time_limit;
	private String cancel_time_limit;
	// order detail
	private CommonBean orderInfo;
	/**
	 * employee, serviceInfo and member reuse CommonBean alongside orderInfo, so one type carries
	 * all four objects of the order detail reply.
	 */
	private CommonBean employee;
	private CommonBean serviceInfo;
	private CommonBean member;
	private String serviceName;
	// contract
	private FirstpartyBean first_party;
	/**
	 * SecondpartBean names the technician with title where FirstpartyBean uses realname, so the
	 * two parties are read through different getters.
	 */
	private SecondpartBean second_party;
	private String order_no;
	private String price;
	/**
	 * These times are not parsed here; they stay strings exactly as the server wrote them.
	 */
	private String service_start_time;
	private String service_end_time;
	private String create_time;
	// personal center and profile
	private InfoBean info;
	/**
	 * A flag as text, so checking it means comparing strings, not booleans.
	 */
	private String is_signup;
	/**
	 * Profile labels as FoodBean rows, each holding only a title.
	 */
	private List<FoodBean> foods;
	/**
	 * RecordsBean rows match what Person_ShowAdapter and SetCertificateAdapter take; each shows
	 * the titlepic of every row.
	 */
	private List<RecordsBean> records;
	// points store, points history, member plans, payment
	private List<ListBean> list;
	private String use;
	private String score_no;
	private List<LogsBean> logs;
	private List<leaguerListBean> leaguerList;
	private String oid;
	// business statistics
	private String sum;
	/**
	 * The income list reuses InfoBean, so its rows carry price and service_end_time while the
	 * profile members stay null.
	 */
	private List<InfoBean> infos;
	// update check
	private String new_version_url;

	/**
	 * Without this annotation Jackson would derive the key errMsg from the getter name, which
	 * would not match the server's capitalized ErrMsg.
	 */
	@JsonProperty("ErrMsg")
	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * Both accessors carry the same name so that reading and writing use one key.
	 * BaseBean.getError falls back to a generic text when this is null or empty.
	 */
	@JsonProperty("ErrMsg")
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * Every pair from here on is plain, and renaming a getter or setter changes the JSON key
	 * Jackson binds to that member.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJob_year() {
		return job_year;
	}

	public void setJob_year(String job_year) {
		this.job_year = job_year;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getInterview() {
		return interview;
	}

	public void setInterview(String interview) {
		this.interview = interview;
	}

	public String getCompete() {
		return compete;
	}

	public void setCompete(String compete) {
		this.compete = compete;
	}

	public String getNeedService() {
		return needService;
	}

	public void setNeedService(String needService) {
		this.needService = needService;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getServicing() {
		return servicing;
	}

	public void setServicing(String servicing) {
		this.servicing = servicing;
	}

	public List<CarouselBean> getCarousel() {
		return carousel;
	}

	public void setCarousel(List<CarouselBean> carousel) {
		this.carousel = carousel;
	}

	public List<CommonBean> getOrders() {
		return orders;
	}

	public void setOrders(List<CommonBean> orders) {
		this.orders = orders;
	}

	public String getGrab_time_limit() {
		return grab_time_limit;
	}

	public void setGrab_time_limit(String grab_time_limit) {
		this.grab_time_limit = grab_time_limit;
	}

	public String getCancel_time_limit() {
		return cancel_time_limit;
	}

	public void setCancel_time_limit(String cancel_time_limit) {
		this.cancel_time_limit = cancel_time_limit;
	}

	public CommonBean getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(CommonBean orderInfo) {
		this.orderInfo = orderInfo;
	}

	public CommonBean getEmployee() {
		return employee;
	}

	public void setEmployee(CommonBean employee) {
		this.employee = employee;
	}

	public CommonBean getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(CommonBean serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public CommonBean getMember() {
		return member;
	}

	public void setMember(CommonBean member) {
		this.member = member;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public FirstpartyBean getFirst_party() {
		return first_party;
	}

	public void setFirst_party(FirstpartyBean first_party) {
		this.first_party = first_party;
	}

	public SecondpartBean getSecond_party() {
		return second_party;
	}

	public void setSecond_party(SecondpartBean second_party) {
		this.second_party = second_party;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	public String getIs_signup() {
		return is_signup;
	}

	public void setIs_signup(String is_signup) {
		this.is_signup = is_signup;
	}

	public List<FoodBean> getFoods() {
		return foods;
	}

	public void setFoods(List<FoodBean> foods) {
		this.foods = foods;
	}

	public List<RecordsBean> getRecords() {
		return records;
	}

	public void setRecords(List<RecordsBean> records) {
		this.records = records;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public String getScore_no() {
		return score_no;
	}

	public void setScore_no(String score_no) {
		this.score_no = score_no;
	}

	public List<LogsBean> getLogs() {
		return logs;
	}

	public void setLogs(List<LogsBean> logs) {
		this.logs = logs;
	}

	public List<leaguerListBean> getLeaguerList() {
		return leaguerList;
	}

	public void setLeaguerList(List<leaguerListBean> leaguerList) {
		this.leaguerList = leaguerList;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public List<InfoBean> getInfos() {
		return infos;
	}

	public void setInfos(List<InfoBean> infos) {
		this.infos = infos;
	}

	/**
	 * fullUrl would resolve a relative path against Communication.UrlHead if this value is passed
	 * to the download call.
	 */
	public String getNew_version_url() {
		return new_version_url;
	}

	public void setNew_version_url(String new_version_url) {
		this.new_version_url = new_version_url;
	}
}
