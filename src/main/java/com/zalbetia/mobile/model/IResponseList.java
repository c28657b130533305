/*
 * Contract for a list of responses that can load one by id, save or mark responses read, and clear
 * its content and list view.
 */
package com.zalbetia.mobile.model;

import com.google.gson.JsonElement;
import com.zalbetia.mobile.db.Response;

import java.util.List;

public interface IResponseList {

  public void clearContent();
  public void clearContentAndListView(String cacheKey);

  public Response load(long mResponseID);
  public void markResponseAsRead(Response response);

  public void setIsSocialMediaEnabled(boolean b);

  public void saveResponse(Response response);

  public void saveResponsesForWebViewResponseForm(List<JsonElement> classtypes, String androidSurveyId);
}
