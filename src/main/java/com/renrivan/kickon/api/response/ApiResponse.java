/*
 * Empty base type shared by the list and single-object response wrappers.
 */
package com.renrivan.kickon.api.response;

public class ApiResponse {
}
