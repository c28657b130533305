package com.zalbetia.mobile.content;
