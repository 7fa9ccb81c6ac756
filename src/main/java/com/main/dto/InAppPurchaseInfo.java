/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.main.dto;

public class InAppPurchaseInfo {

}
