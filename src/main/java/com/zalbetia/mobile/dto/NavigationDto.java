/*
 * Navigation tree root: a public list of NavigationItemDto entries in items.
 */
package com.zalbetia.mobile.dto;

import java.util.List;

public class NavigationDto {

    public List<NavigationItemDto> items;

    public NavigationDto() {
    }

}
