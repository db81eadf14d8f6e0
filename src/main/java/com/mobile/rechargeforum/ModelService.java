/*
 * Stores a biller as five strings; only serviceName can be read back by a getter, while id,
 * circleImg and category are set-only here.
 */
package com.mobile.rechargeforum;

/** A biller of the utility hub. */
public class ModelService {
    private String id, serviceName, displayServiceName, circleImg, category;

    public void setId(String id) { this.id = id; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    /**
     * A spinner shows displayServiceName, not serviceName, and a null display name makes toString
     * return null.
     */
    public void setDisplayServiceName(String displayServiceName) { this.displayServiceName = displayServiceName; }
    public void setCircleImg(String circleImg) { this.circleImg = circleImg; }
    public void setCategory(String category) { this.category = category; }

    /** The name a spinner shows. */
    @Override
    public String toString() { return displayServiceName; }
}
