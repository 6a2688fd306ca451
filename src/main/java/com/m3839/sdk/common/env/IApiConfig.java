/*
 * Contract for the base addresses of the two HYKB servers.
 */
package com.m3839.sdk.common.env;

/**
 * The HYKB servers. Each host ends with a slash; request paths are joined to it.
 */
public interface IApiConfig {

    ApiHost apiSDK3839Host();

    ApiHost apiHykbDLCHost();
}
