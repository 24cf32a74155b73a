/*
 * Empty base class for data models in the base package.
 */
package com.kk.movie.base;

public class BaseDataModel {
}
