package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Company name, logo path and the list of authentication methods, read from JSON and passed as a
 * Parcelable.
 */
public class CompanyIdInfoDto implements Parcelable {

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("logoPath")
    private String logoPath;
    
    @SerializedName("authMethods")
    private List<String> authMethods;

    /**
     * Get the company name
     * 
     * @return
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Set the company name
     * 
     * @param companyName
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    
    /**
     * Get the path to the logo for the company.
     * 
     * @return
     */
    public String getLogoPath() {
        return logoPath;
    }

    /**
     * Set the path to the logo for the company.
     * 
     * @param logoPath
     */
    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }
    
    /**
     * Get the list of authentication methods available for this company.
     * 
     * @return
     */
    public List<String> getAuthMethods() {
        return authMethods;
    }

    /**
     * Set the list of authentication methods available for this company.
     * 
     * @param authMethods
     */
    public void setAuthMethods(List<String> authMethods) {
        this.authMethods = authMethods;
    }

    /**
     * Reads companyName, logoPath, a presence flag, then the list, which is the order
     * writeToParcel uses.
     */
    protected CompanyIdInfoDto(Parcel in) {
        this.companyName = in.readString();
        this.logoPath = in.readString();
        // A flag of 0x01 means a list follows. Any other value restores null, so a null list and
        // an empty list stay distinct after parceling.
        if (in.readByte() == 0x01) {
            this.authMethods = new ArrayList<String>();
            // The list elements are strings, so the String class loader is enough to read them.
            in.readList(this.authMethods, String.class.getClassLoader());
        } else {
            this.authMethods = null;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
	@Override
    public int describeContents () {
        return 0;
    }

	@Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString(this.companyName);
        dest.writeString(this.logoPath);
        // The presence flag must be written before the list because the constructor reads it
        // first.
        if (authMethods == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.authMethods);
        }
    }
    
    public static final Parcelable.Creator<CompanyIdInfoDto> CREATOR = new CompanyIdInfoDtoCreator();
    
    
}
