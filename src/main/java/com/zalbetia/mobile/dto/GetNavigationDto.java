/*
 * Wrapper holding one NavigationDto in the public field navigation, initially null.
 */
package com.zalbetia.mobile.dto;

public class GetNavigationDto {

    public NavigationDto navigation;

    public GetNavigationDto() {
    }

}
