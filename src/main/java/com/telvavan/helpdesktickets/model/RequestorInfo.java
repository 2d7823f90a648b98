package com.telvavan.helpdesktickets.model;

/**
 * The requestor section of a ticket's details; its values travel in GenralInfo.
 */
public class RequestorInfo {
}
