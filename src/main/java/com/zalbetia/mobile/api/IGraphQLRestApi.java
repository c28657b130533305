/*
 * Retrofit declaration that posts a GraphQL operation name, query and variables as a JSON body to
 * fetch navigation data, sending the service version in a header.
 */
package com.zalbetia.mobile.api;

import com.zalbetia.mobile.dto.GetNavigationDto;
import com.zalbetia.mobile.dto.GraphQLResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface IGraphQLRestApi {

    @Headers("Content-Type: application/json")
    @POST("/api-comp/mobile-bff/graphql")
    Observable<GraphQLResponse<GetNavigationDto>> getNavigation(@Header("X-Zalbetia-Service-Version") String sv, @Body GraphQlBody graphQLBody);
    class GraphQlBody {
        public String operationName;
        public String query;
        public String variables;
    }
}
