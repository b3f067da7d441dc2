package com.test.liveindia.network;

/**
 * HTTP request methods supported by RestClient.
 *
 */
public enum RequestMethod{GET, POST};
