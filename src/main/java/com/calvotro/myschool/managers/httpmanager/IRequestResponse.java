package com.calvotro.myschool.managers.httpmanager;

/* Marker interface for HTTP response models */

public interface IRequestResponse {
}
