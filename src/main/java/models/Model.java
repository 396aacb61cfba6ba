/*
 * Empty marker interface shared by both data models so ModelsArrayList can hold either.
 */
package models;

public interface Model {
}
