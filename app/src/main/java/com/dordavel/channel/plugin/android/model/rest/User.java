/*
 * The app user as a person, adding nothing to Person.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class User extends Person {
}
