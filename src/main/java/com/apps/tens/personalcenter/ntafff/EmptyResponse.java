/*
 * Declares no fields, so any JSON object parsed into it keeps no data.
 */
package com.apps.tens.personalcenter.ntafff;

public class EmptyResponse {
}
