package com.jalvavan.framework.base;

public class BaseModel {
}
