/*
 * A bot person, with all its fields coming from Person.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class Bot extends Person {
}
