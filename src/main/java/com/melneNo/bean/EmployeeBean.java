/*
 * Holds a flat set of string values describing one person's profile, each read and written through
 * its own getter and setter with no checks or conversion. Fields start as null, and getters return
 * exactly what was last set. Unlike CommonBean, it does not implement Serializable. Nothing here
 * copies values to or from that class, even though many field names match.
 */
package com.melneNo.bean;

public class EmployeeBean {

    /**
     * Every field, including counts, age and years, is a String. Numeric use needs parsing, and
     * the caller must handle a null or non-numeric value.
     */
    private String title;//调理标题
    private String origin;
    private String titlepic;
    private String good_comment_count;
    private String bad_comment_count;

    /**
     * age, glass and job_year are stored as given, and no range or format is enforced.
     */
    private String age;
    private String glass;
    private String job_year;


    private String employee_language;
    private String degree;
    private String is_marriage;
    private String service_times;


    private String training_experience;
    /**
     * The width and height of training_experience are set separately, so a bean can hold one
     * without the other.
     */
    private String training_experience_width;
    private String training_experience_height;


    /**
     * Each accessor pair touches a single field. The pairs are not in declaration order, and
     * origin's pair sits after the comment counts.
     */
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

    public String getService_times() {
        return service_times;
    }

    public void setService_times(String service_times) {
        this.service_times = service_times;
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
}
