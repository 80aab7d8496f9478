function hsi = rgb2hsi(rgb)
%RGB2HSI Converts an M x N x 3 RGB image (uint8 0..255, or double 0..1) to an
%   M x N x 3 double HSI image, each of H, S and I in [0, 1].
rgb = im2double(rgb);
R = rgb(:, :, 1);
G = rgb(:, :, 2);
B = rgb(:, :, 3);

theta = acos(((R - G) + (R - B)) / 2 ./ (sqrt((R - G).^2 + (R - B) .* (G - B)) + eps));
H = theta;
H(B > G) = 2 * pi - H(B > G);
H = H / (2 * pi);

total = R + G + B;
total(total == 0) = eps;
S = 1 - 3 * min(min(R, G), B) ./ total;
H(S == 0) = 0;

I = (R + G + B) / 3;
hsi = cat(3, H, S, I);
